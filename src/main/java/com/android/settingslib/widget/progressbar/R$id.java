package com.android.settingslib.widget.progressbar;

/**
 * View id for the settingslib progress bar.
 */
public abstract class R$id {

	static {
		settingslib_progress = 2131362422;
	}

	public static final int settingslib_progress;
}

package com.android.settingslib.widget.progressbar;

/**
 * Layout id for the expressive simple progress bar.
 */
public abstract class R$layout {

	static {
		settingslib_expressive_simple_progress_bar = 2131558631;
	}

	public static final int settingslib_expressive_simple_progress_bar;
}

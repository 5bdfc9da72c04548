package com.android.settingslib.widget.spinner;

/**
 * View id for the spinner widget.
 */
public abstract class R$id {

	static {
		spinner = 2131362446;
	}

	public static final int spinner;
}

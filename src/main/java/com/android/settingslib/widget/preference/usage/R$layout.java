package com.android.settingslib.widget.preference.usage;

/**
 * Layout ids for the usage progress bar, plain and expressive.
 */
public abstract class R$layout {

	static {
		preference_usage_progress_bar = 2131558555;
		preference_usage_progress_bar_expressive = 2131558556;
	}

	public static final int preference_usage_progress_bar;
	public static final int preference_usage_progress_bar_expressive;
}

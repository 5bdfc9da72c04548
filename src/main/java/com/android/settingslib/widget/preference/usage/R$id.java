package com.android.settingslib.widget.preference.usage;

/**
 * View ids for the summaries and custom content of the usage preference.
 */
public abstract class R$id {

	static {
		bottom_summary = 2131361948;
		custom_content = 2131362022;
		total_summary = 2131362632;
		usage_summary = 2131362650;
	}

	public static final int bottom_summary;
	public static final int custom_content;
	public static final int total_summary;
	public static final int usage_summary;
}

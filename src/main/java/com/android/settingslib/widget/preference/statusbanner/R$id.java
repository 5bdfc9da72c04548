package com.android.settingslib.widget.preference.statusbanner;

/**
 * View ids looked up inside the status banner layout.
 */
public abstract class R$id {

	static {
		icon_background = 2131362153;
		loading_indicator = 2131362202;
		progress_indicator = 2131362356;
		status_banner_button = 2131362464;
	}

	public static final int icon_background;
	public static final int loading_indicator;
	public static final int progress_indicator;
	public static final int status_banner_button;
}

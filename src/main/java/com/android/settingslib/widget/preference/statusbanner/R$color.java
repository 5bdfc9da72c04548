package com.android.settingslib.widget.preference.statusbanner;

/**
 * Resource ids for the status banner level colors; each constant is assigned exactly once in the
 * static block below.
 */
public abstract class R$color {

	static {
		settingslib_expressive_color_status_level_high = 
			2131100861;
		settingslib_expressive_color_status_level_low = 
			2131100862;
		settingslib_expressive_color_status_level_medium = 
			2131100863;
		settingslib_expressive_color_status_level_off = 
			2131100864;
	}

	public static final int settingslib_expressive_color_status_level_high;
	public static final int settingslib_expressive_color_status_level_low;
	public static final int settingslib_expressive_color_status_level_medium;
	public static final int settingslib_expressive_color_status_level_off;
}

package com.android.settingslib.widget.preference.statusbanner;

public abstract class R$drawable {

	static {
		// Drawable ids for the banner backgrounds and status icons; ids within a type group are
		// consecutive, such as 2131231200 through 2131231203.
		settingslib_expressive_background_generic = 2131231200;
		settingslib_expressive_background_level_high = 2131231201;
		settingslib_expressive_background_level_low = 2131231202;
		settingslib_expressive_background_level_medium = 2131231203;
		// Icon ids follow the backgrounds but are not adjacent to them, so no offset from a
		// background id gives an icon id.
		settingslib_expressive_icon_status_level_high = 2131231222;
		settingslib_expressive_icon_status_level_low = 2131231223;
		settingslib_expressive_icon_status_level_medium = 2131231224;
		settingslib_expressive_icon_status_level_off = 2131231225;
	}

	public static final int settingslib_expressive_background_generic;
	public static final int settingslib_expressive_background_level_high;
	public static final int settingslib_expressive_background_level_low;
	public static final int settingslib_expressive_background_level_medium;
	public static final int settingslib_expressive_icon_status_level_high;
	public static final int settingslib_expressive_icon_status_level_low;
	public static final int settingslib_expressive_icon_status_level_medium;
	public static final int settingslib_expressive_icon_status_level_off;
}

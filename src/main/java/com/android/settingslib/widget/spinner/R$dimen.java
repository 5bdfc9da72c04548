package com.android.settingslib.widget.spinner;

/**
 * Dropdown vertical offsets, one for each spinner size: full, large and normal.
 */
public abstract class R$dimen {

	static {
		settingslib_spinner_dropdown_vertical_offset_full = 
			2131166338;
		settingslib_spinner_dropdown_vertical_offset_large = 
			2131166339;
		settingslib_spinner_dropdown_vertical_offset_normal = 
			2131166340;
	}

	public static final int settingslib_spinner_dropdown_vertical_offset_full;
	public static final int settingslib_spinner_dropdown_vertical_offset_large;
	public static final int settingslib_spinner_dropdown_vertical_offset_normal;
}

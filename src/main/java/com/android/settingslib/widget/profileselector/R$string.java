package com.android.settingslib.widget.profileselector;

/**
 * String ids for the personal, private and work category labels.
 */
public abstract class R$string {

	static {
		settingslib_category_personal = 2131821349;
		settingslib_category_private = 2131821350;
		settingslib_category_work = 2131821351;
	}

	public static final int settingslib_category_personal;
	public static final int settingslib_category_private;
	public static final int settingslib_category_work;
}

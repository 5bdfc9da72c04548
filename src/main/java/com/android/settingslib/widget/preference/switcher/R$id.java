package com.android.settingslib.widget.preference.switcher;

/**
 * View ids used by the list switcher dialog and its item rows.
 */
public abstract class R$id {

	static {
		dialog_button = 2131362038;
		dialog_title = 2131362041;
		item_icon = 2131362176;
		item_list = 2131362178;
		item_list_wrapper = 2131362179;
		item_summary = 2131362180;
		item_title = 2131362181;
	}

	public static final int dialog_button;
	public static final int dialog_title;
	public static final int item_icon;
	public static final int item_list;
	public static final int item_list_wrapper;
	public static final int item_summary;
	public static final int item_title;
}

package com.android.settingslib.widget.preference.switcher;

/**
 * Layout ids for the switcher dialog and for each row in its list.
 */
public abstract class R$layout {

	static {
		list_dialog_item = 2131558468;
		list_switcher_dialog = 2131558469;
	}

	public static final int list_dialog_item;
	public static final int list_switcher_dialog;
}

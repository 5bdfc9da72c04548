package com.android.settingslib.widget.preference.switcher;

public abstract class R$styleable {

	static {
		// Indexes 0 through 4 map in order to the five attribute ids in the
		// ListDialogSwitcherPreference array.
		ListDialogSwitcherPreference_defaultIcon = 0;

		ListDialogSwitcherPreference_defaultSummary = 1;

		ListDialogSwitcherPreference_defaultTitle = 2;

		ListDialogSwitcherPreference_dialogButtonText = 3;

		ListDialogSwitcherPreference_dialogTitle = 4;
		// Entries are sorted ascending and line up with the index constants; inserting an
		// attribute shifts every later index.
		int[] attrs = {
			2130969003,
			2130969008,
			2130969009,
			2130969015,
			2130969023
		};
		ListDialogSwitcherPreference = attrs;
	}

	public static final int ListDialogSwitcherPreference_defaultIcon;
	public static final int ListDialogSwitcherPreference_defaultSummary;
	public static final int ListDialogSwitcherPreference_defaultTitle;
	public static final int ListDialogSwitcherPreference_dialogButtonText;
	public static final int ListDialogSwitcherPreference_dialogTitle;
	public static final int[] ListDialogSwitcherPreference;
}

package com.android.settingslib.widget.preference.switcher;

public final class R {
    /**
     * View ids used by the list switcher dialog and its item rows.
     */
    public static final class id {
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

    /**
     * Layout ids for the switcher dialog and for each row in its list.
     */
    public static final class layout {
        static {
            list_dialog_item = 2131558468;
            list_switcher_dialog = 2131558469;
        }

        public static final int list_dialog_item;
        public static final int list_switcher_dialog;
    }

    public static final class styleable {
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
}

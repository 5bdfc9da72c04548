package com.android.settingslib.widget.profileselector;

public final class R {
    /**
     * View ids for the tab container, tabs and pager of the profile selector.
     */
    public static final class id {
        static {
            tab_container = 2131362577;
            tabs = 2131362578;
            view_pager = 2131362660;
        }

        public static final int tab_container;
        public static final int tabs;
        public static final int view_pager;
    }

    /**
     * Layout id for a single profile selector tab.
     */
    public static final class layout {
        static {
            tab_fragment = 2131558819;
        }

        public static final int tab_fragment;
    }

    /**
     * String ids for the personal, private and work category labels.
     */
    public static final class string {
        static {
            settingslib_category_personal = 2131821349;
            settingslib_category_private = 2131821350;
            settingslib_category_work = 2131821351;
        }

        public static final int settingslib_category_personal;
        public static final int settingslib_category_private;
        public static final int settingslib_category_work;
    }
}

package com.android.settingslib.widget.preference.topintro;

public final class R {
    /**
     * View id for the collapsible text in the top intro.
     */
    public static final class id {
        static {
            collapsable_text_view = 2131362001;
        }

        public static final int collapsable_text_view;
    }

    /**
     * Layout id for the top intro preference.
     */
    public static final class layout {
        static {
            settingslib_expressive_top_intro = 2131558635;
        }

        public static final int settingslib_expressive_top_intro;
    }
}

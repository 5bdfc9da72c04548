package com.android.settingslib.widget.preference.usage;

public final class R {
    /**
     * View ids for the summaries and custom content of the usage preference.
     */
    public static final class id {
        static {
            bottom_summary = 2131361948;
            custom_content = 2131362022;
            total_summary = 2131362632;
            usage_summary = 2131362650;
        }

        public static final int bottom_summary;
        public static final int custom_content;
        public static final int total_summary;
        public static final int usage_summary;
    }

    /**
     * Layout ids for the usage progress bar, plain and expressive.
     */
    public static final class layout {
        static {
            preference_usage_progress_bar = 2131558555;
            preference_usage_progress_bar_expressive = 2131558556;
        }

        public static final int preference_usage_progress_bar;
        public static final int preference_usage_progress_bar_expressive;
    }
}

package com.android.settingslib.widget.progressbar;

public final class R {
    /**
     * View id for the settingslib progress bar.
     */
    public static final class id {
        static {
            settingslib_progress = 2131362422;
        }

        public static final int settingslib_progress;
    }

    /**
     * Layout id for the expressive simple progress bar.
     */
    public static final class layout {
        static {
            settingslib_expressive_simple_progress_bar = 2131558631;
        }

        public static final int settingslib_expressive_simple_progress_bar;
    }
}

package com.android.settingslib.widget.preference.statusbanner;

public final class R {
    /**
     * Resource ids for the status banner level colors; each constant is assigned exactly once in the
     * static block below.
     */
    public static final class color {
        static {
            settingslib_expressive_color_status_level_high =
                2131100861;
            settingslib_expressive_color_status_level_low =
                2131100862;
            settingslib_expressive_color_status_level_medium =
                2131100863;
            settingslib_expressive_color_status_level_off =
                2131100864;
        }

        public static final int settingslib_expressive_color_status_level_high;
        public static final int settingslib_expressive_color_status_level_low;
        public static final int settingslib_expressive_color_status_level_medium;
        public static final int settingslib_expressive_color_status_level_off;
    }

    public static final class drawable {
        static {
            // Drawable ids for the banner backgrounds and status icons; ids within a type group are
            // consecutive, such as 2131231200 through 2131231203.
            settingslib_expressive_background_generic = 2131231200;
            settingslib_expressive_background_level_high = 2131231201;
            settingslib_expressive_background_level_low = 2131231202;
            settingslib_expressive_background_level_medium = 2131231203;
            // Icon ids follow the backgrounds but are not adjacent to them, so no offset from a
            // background id gives an icon id.
            settingslib_expressive_icon_status_level_high = 2131231222;
            settingslib_expressive_icon_status_level_low = 2131231223;
            settingslib_expressive_icon_status_level_medium = 2131231224;
            settingslib_expressive_icon_status_level_off = 2131231225;
        }

        public static final int settingslib_expressive_background_generic;
        public static final int settingslib_expressive_background_level_high;
        public static final int settingslib_expressive_background_level_low;
        public static final int settingslib_expressive_background_level_medium;
        public static final int settingslib_expressive_icon_status_level_high;
        public static final int settingslib_expressive_icon_status_level_low;
        public static final int settingslib_expressive_icon_status_level_medium;
        public static final int settingslib_expressive_icon_status_level_off;
    }

    /**
     * View ids looked up inside the status banner layout.
     */
    public static final class id {
        static {
            icon_background = 2131362153;
            loading_indicator = 2131362202;
            progress_indicator = 2131362356;
            status_banner_button = 2131362464;
        }

        public static final int icon_background;
        public static final int loading_indicator;
        public static final int progress_indicator;
        public static final int status_banner_button;
    }

    /**
     * Layout id for the status banner preference.
     */
    public static final class layout {
        static {
            settingslib_expressive_preference_statusbanner = 2131558625;
        }

        public static final int settingslib_expressive_preference_statusbanner;
    }

    public static final class styleable {
        static {
            // Each index selects a slot in the StatusBanner array below, so index 0 reads the first
            // attribute, 2130968740.
            StatusBanner_buttonLevel = 0;
            StatusBanner_buttonText = 1;
            StatusBanner_iconLevel = 2;
            int[] attrs = {
                2130968740,
                2130968748,
                2130969301
            };
            // Order must match the index constants above; reordering one without the other reads the
            // wrong attribute.
            StatusBanner = attrs;
        }

        public static final int StatusBanner_buttonLevel;
        public static final int StatusBanner_buttonText;
        public static final int StatusBanner_iconLevel;
        public static final int[] StatusBanner;
    }
}

package com.android.settingslib.widget.preference.twotarget;

public final class R {
    /**
     * Icon size dimensions for the two target preference.
     */
    public static final class dimen {
        static {
            two_target_pref_medium_icon_size = 2131166718;
            two_target_pref_small_icon_size = 2131166719;
        }

        public static final int two_target_pref_medium_icon_size;
        public static final int two_target_pref_small_icon_size;
    }

    /**
     * View id for the divider between the two targets.
     */
    public static final class id {
        static {
            two_target_divider = 2131362645;
        }

        public static final int two_target_divider;
    }

    /**
     * Plain and expressive layout ids for the two target preference.
     */
    public static final class layout {
        static {
            preference_two_target = 2131558553;
            settingslib_expressive_preference_two_target = 2131558629;
        }

        public static final int preference_two_target;
        public static final int settingslib_expressive_preference_two_target;
    }

    /**
     * Theme overlay id applied to the expressive two target preference.
     */
    public static final class style {
        static {
            ThemeOverlay_ExpressiveTwoTargetPreference =
                2131887364;
        }

        public static final int ThemeOverlay_ExpressiveTwoTargetPreference;
    }
}

package com.android.settingslib.widget.preference.zerostate;

public final class R {
    /**
     * Layout id for the zero state preference.
     */
    public static final class layout {
        static {
            settingslib_expressive_preference_zerostate = 2131558630;
        }

        public static final int settingslib_expressive_preference_zerostate;
    }
}

package com.android.settingslib.widget.preference.layout;

public final class R {
    /*
     * Generated resource ID constant for the preference frame layout.
     */
    public static final class layout {
        public static final int layout_preference_frame = 2131558472;
    }
}

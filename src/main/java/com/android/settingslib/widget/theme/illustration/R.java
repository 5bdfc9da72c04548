package com.android.settingslib.widget.theme.illustration;

public final class R {
    /*
     * Holds the single style resource ID for the illustration theme.
     */
    public static final class style {
        public static final int IllustrationTheme = 2131952020;
    }
}

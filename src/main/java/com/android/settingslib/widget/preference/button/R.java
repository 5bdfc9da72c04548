package com.android.settingslib.widget.preference.button;

public final class R {
    /*
     * Generated resource ID constant for the settings library button view.
     */
    public static final class id {
        public static final int settingslib_button = 2131362313;
    }

    /*
     * Generated resource ID constant for the settings library button layout.
     */
    public static final class layout {
        public static final int settingslib_button_layout = 2131558574;
    }
}

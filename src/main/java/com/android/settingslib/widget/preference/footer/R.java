package com.android.settingslib.widget.preference.footer;

public final class R {
    /*
     * Generated resource ID constant for the footer's info outline icon drawable.
     */
    public static final class drawable {
        public static final int settingslib_ic_info_outline_24 = 2131231039;
    }

    /*
     * Generated view ID constants for the footer's icon frame and learn-more link.
     */
    public static final class id {
        public static final int icon_frame = 2131362111;
        public static final int settingslib_learn_more = 2131362314;
    }

    /*
     * Generated resource ID constant for the preference footer layout.
     */
    public static final class layout {
        public static final int preference_footer = 2131558542;
    }
}

package com.android.settingslib.widget.preference.illustration;

public final class R {
    /*
     * Generated view ID constants for the illustration preference's background view, illustration
     * frame, lottie view and middleground layout.
     */
    public static final class id {
        public static final int background_view = 2131361904;
        public static final int illustration_frame = 2131362117;
        public static final int lottie_view = 2131362144;
        public static final int middleground_layout = 2131362173;
    }

    /*
     * Generated resource ID constant for the illustration preference layout.
     */
    public static final class layout {
        public static final int illustration_preference = 2131558468;
    }
}

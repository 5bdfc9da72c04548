package com.android.settingslib.widget.preference.selector;

public final class R {
    /*
     * Generated view ID constants for the selector preference's appendix, extra widget, that widget's
     * container and summary container.
     */
    public static final class id {
        public static final int appendix = 2131361889;
        public static final int selector_extra_widget = 2131362309;
        public static final int selector_extra_widget_container = 2131362310;
        public static final int summary_container = 2131362405;
    }

    /*
     * Generated layout ID constants for the selector-with-widget preference and its checkbox and radio
     * button widgets.
     */
    public static final class layout {
        public static final int preference_selector_with_widget = 2131558548;
        public static final int preference_widget_checkbox = 2131558552;
        public static final int preference_widget_radiobutton = 2131558554;
    }
}

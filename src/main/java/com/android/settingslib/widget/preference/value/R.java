package com.android.settingslib.widget.preference.value;

public final class R {
    /**
     * View ids for the second title, second summary and two value containers.
     */
    public static final class id {
        static {
            summary2 = 2131362568;
            title2 = 2131362618;
            value_container_1 = 2131362655;
            value_container_2 = 2131362656;
        }

        public static final int summary2;
        public static final int title2;
        public static final int value_container_1;
        public static final int value_container_2;
    }

    /**
     * Layout id for the expressive value preference.
     */
    public static final class layout {
        static {
            settingslib_expressive_value_preference = 2131558638;
        }

        public static final int settingslib_expressive_value_preference;
    }
}

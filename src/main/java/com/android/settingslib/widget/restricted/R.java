package com.android.settingslib.widget.restricted;

public final class R {
    /**
     * String ids for labels shown when an admin has disabled or enabled a setting.
     */
    public static final class string {
        static {
            disabled_by_admin = 2131820934;
            enabled_by_admin = 2131820965;
        }

        public static final int disabled_by_admin;
        public static final int enabled_by_admin;
    }
}

package com.android.settingslib.widget.spinner;

public final class R {
    /**
     * Dropdown vertical offsets, one for each spinner size: full, large and normal.
     */
    public static final class dimen {
        static {
            settingslib_spinner_dropdown_vertical_offset_full =
                2131166338;
            settingslib_spinner_dropdown_vertical_offset_large =
                2131166339;
            settingslib_spinner_dropdown_vertical_offset_normal =
                2131166340;
        }

        public static final int settingslib_spinner_dropdown_vertical_offset_full;
        public static final int settingslib_spinner_dropdown_vertical_offset_large;
        public static final int settingslib_spinner_dropdown_vertical_offset_normal;
    }

    /**
     * View id for the spinner widget.
     */
    public static final class id {
        static {
            spinner = 2131362446;
        }

        public static final int spinner;
    }

    /**
     * Spinner layout ids, plain and expressive. Expressive variants combine full, large and outlined
     * styles, and ids run consecutively from 2131558573 to 2131558585.
     */
    public static final class layout {
        static {
            settings_expressive_spinner_dropdown_view =
                2131558573;
            settings_expressive_spinner_preference_full =
                2131558574;
            settings_expressive_spinner_preference_full_outlined =
                2131558575;
            settings_expressive_spinner_preference_outlined =
                2131558576;
            settings_expressive_spinner_view =
                2131558577;
            settings_expressive_spinner_view_full =
                2131558578;
            settings_expressive_spinner_view_full_outlined =
                2131558579;
            settings_expressive_spinner_view_large =
                2131558580;
            settings_expressive_spinner_view_large_outlined =
                2131558581;
            settings_expressive_spinner_view_outlined =
                2131558582;
            settings_spinner_dropdown_view =
                2131558583;
            settings_spinner_preference =
                2131558584;
            settings_spinner_view =
                2131558585;
        }

        /**
         * Fields stay blank final so that the static block above sets each one exactly once; a field
         * it skips will not compile.
         */
        public static final int settings_expressive_spinner_dropdown_view;
        public static final int settings_expressive_spinner_preference_full;
        public static final int settings_expressive_spinner_preference_full_outlined;
        public static final int settings_expressive_spinner_preference_outlined;
        public static final int settings_expressive_spinner_view;
        public static final int settings_expressive_spinner_view_full;
        public static final int settings_expressive_spinner_view_full_outlined;
        public static final int settings_expressive_spinner_view_large;
        public static final int settings_expressive_spinner_view_large_outlined;
        public static final int settings_expressive_spinner_view_outlined;
        public static final int settings_spinner_dropdown_view;
        public static final int settings_spinner_preference;
        public static final int settings_spinner_view;
    }

    public static final class styleable {
        static {
            // Index 0 reads the single attribute in the SettingsSpinnerPreference array.
            SettingsSpinnerPreference_style = 0;
            int[] attrs = {2130969899};
            SettingsSpinnerPreference = attrs;
        }

        public static final int SettingsSpinnerPreference_style;
        public static final int[] SettingsSpinnerPreference;
    }
}

package com.android.settingslib.widget.theme;

public final class R {
    /*
     * Attribute resource IDs for the expressive preference themes, the footer preference style and an
     * icon-space view state. Each is an int constant that is resolved against a theme at runtime.
     */
    public static final class attr {
        public static final int expressiveFooterPreferenceTheme = 2130969186;
        public static final int expressiveSectionButtonPreferenceTheme = 2130969204;
        public static final int expressiveSelectorWithWidgetPreferenceTheme = 2130969214;
        public static final int expressiveTopIntroPreferenceTheme = 2130969220;
        public static final int expressiveTwoTargetPreferenceTheme = 2130969225;
        public static final int footerPreferenceStyle = 2130969319;
        public static final int state_has_icon_space = 2130969981;
    }

    /*
     * Holds integer resource IDs of the theme dimensions: the secondary app icon size, the expressive
     * spacings and the preferred minimum touch target.
     */
    public static final class dimen {
        public final static int secondary_app_icon_size = 0x7f070428;
        public final static int settingslib_expressive_space_extrasmall1 = 0x7f070442;
        public final static int settingslib_expressive_space_extrasmall4 = 0x7f070445;
        public final static int settingslib_expressive_space_small1 = 0x7f070454;
        public final static int settingslib_preferred_minimum_touch_target = 0x7f070467;
    }

    /*
     * Holds integer resource IDs of the expressive expand and collapse icons and of the round
     * background drawables. The round backgrounds come in whole, top, center and bottom shapes, each
     * in plain, highlighted and selected forms. They are static final ints with literal values, so
     * they are inlined into the code that references them, and that code sees a change only after it
     * is recompiled.
     */
    public static final class drawable {
        public final static int settingslib_expressive_icon_collapse = 0x7f0801e4;
        public final static int settingslib_expressive_icon_expand = 0x7f0801e6;
        public final static int settingslib_round_background = 0x7f0801ff;
        public final static int settingslib_round_background_bottom = 0x7f080200;
        public final static int settingslib_round_background_bottom_highlighted = 0x7f080201;
        public final static int settingslib_round_background_bottom_selected = 0x7f080202;
        public final static int settingslib_round_background_center = 0x7f080203;
        public final static int settingslib_round_background_center_highlighted = 0x7f080204;
        public final static int settingslib_round_background_center_selected = 0x7f080205;
        public final static int settingslib_round_background_highlighted = 0x7f080206;
        public final static int settingslib_round_background_selected = 0x7f080207;
        public final static int settingslib_round_background_top = 0x7f080208;
        public final static int settingslib_round_background_top_highlighted = 0x7f080209;
        public final static int settingslib_round_background_top_selected = 0x7f08020a;
    }

    /*
     * Holds integer resource IDs of the collapse button and learn-more views.
     */
    public static final class id {
        public final static int collapse_button = 0x7f0a00d0;
        public final static int settingslib_expressive_learn_more = 0x7f0a0259;
    }

    /*
     * Holds integer resource IDs of the theme's preference layouts: a collapsable text view, plain and
     * switch preferences, untitled preference categories in two styles, and a space preference.
     */
    public static final class layout {
        public final static int settingslib_expressive_collapsable_textview = 0x7f0d00cc;
        public final static int settingslib_expressive_preference = 0x7f0d00d3;
        public final static int settingslib_expressive_preference_category_no_title = 0x7f0d00d6;
        public final static int settingslib_expressive_preference_switch = 0x7f0d00df;
        public final static int settingslib_preference_category_no_title = 0x7f0d00ed;
        public final static int settingslib_space_preference = 0x7f0d00f4;
    }

    /*
     * String resource IDs for the expand and collapse labels and state descriptions of expressive
     * collapsible text, and for the selected and not-selected labels of spinner items.
     */
    public static final class string {
        public static final int settingslib_expressive_expanded_state_collapsed = 2131886913;
        public static final int settingslib_expressive_expanded_state_expanded = 2131886914;
        public static final int settingslib_expressive_text_collapse = 2131886915;
        public static final int settingslib_expressive_text_expand = 2131886916;
        public static final int settingslib_spinner_item_not_selected = 2131886921;
        public static final int settingslib_spinner_item_selected = 2131886922;
    }

    /*
     * Style resource IDs for four SettingsLib text appearances and the expressive sub-settings base
     * theme, exposed as int constants so layouts and code can apply them by ID.
     */
    public static final class style {
        public static final int TextAppearance_SettingsLib_DisplayLarge_Emphasized = 2131952739;
        public static final int TextAppearance_SettingsLib_LabelLarge = 2131952750;
        public static final int TextAppearance_SettingsLib_TitleMedium_Emphasized = 2131952761;
        public static final int TextAppearance_SettingsLib_TitleSmall_Emphasized = 2131952763;
        public static final int Theme_SubSettingsBase_Expressive = 2131952987;
    }

    /*
     * Declares the CollapsableTextView attribute array and the index of gravity, minLines and
     * isCollapsable within it. Each index must stay aligned with its entry's position in the array.
     */
    public static final class styleable {
        public static final int CollapsableTextView_android_gravity = 0;
        public static final int CollapsableTextView_android_minLines = 1;
        public static final int CollapsableTextView_isCollapsable = 2;
        public static final int CollapsableTextView[] = {
            0x10100af, 0x1010156, 0x7f04033f
        };
    }
}

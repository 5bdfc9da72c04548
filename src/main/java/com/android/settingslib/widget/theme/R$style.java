/*
 * Style resource IDs for four SettingsLib text appearances and the expressive sub-settings base
 * theme, exposed as int constants so layouts and code can apply them by ID.
 */
package com.android.settingslib.widget.theme;

public abstract class R$style
{

    public static final int TextAppearance_SettingsLib_DisplayLarge_Emphasized = 2131952739;
    public static final int TextAppearance_SettingsLib_LabelLarge = 2131952750;
    public static final int TextAppearance_SettingsLib_TitleMedium_Emphasized = 2131952761;
    public static final int TextAppearance_SettingsLib_TitleSmall_Emphasized = 2131952763;
    public static final int Theme_SubSettingsBase_Expressive = 2131952987;
}

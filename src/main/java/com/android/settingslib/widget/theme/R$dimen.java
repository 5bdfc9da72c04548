/*
 * Holds integer resource IDs of the theme dimensions: the secondary app icon size, the expressive
 * spacings and the preferred minimum touch target.
 */
package com.android.settingslib.widget.theme;

public abstract class R$dimen {
    public final static int secondary_app_icon_size = 0x7f070428;
    public final static int settingslib_expressive_space_extrasmall1 = 0x7f070442;
    public final static int settingslib_expressive_space_extrasmall4 = 0x7f070445;
    public final static int settingslib_expressive_space_small1 = 0x7f070454;
    public final static int settingslib_preferred_minimum_touch_target = 0x7f070467;
}

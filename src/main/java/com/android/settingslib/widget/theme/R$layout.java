/*
 * Holds integer resource IDs of the theme's preference layouts: a collapsable text view, plain and
 * switch preferences, untitled preference categories in two styles, and a space preference.
 */
package com.android.settingslib.widget.theme;

public abstract class R$layout {
    public final static int settingslib_expressive_collapsable_textview = 0x7f0d00cc;
    public final static int settingslib_expressive_preference = 0x7f0d00d3;
    public final static int settingslib_expressive_preference_category_no_title = 0x7f0d00d6;
    public final static int settingslib_expressive_preference_switch = 0x7f0d00df;
    public final static int settingslib_preference_category_no_title = 0x7f0d00ed;
    public final static int settingslib_space_preference = 0x7f0d00f4;
}

/*
 * Attribute resource IDs for the expressive preference themes, the footer preference style and an
 * icon-space view state. Each is an int constant that is resolved against a theme at runtime.
 */
package com.android.settingslib.widget.theme;

public abstract class R$attr
{

    public static final int expressiveFooterPreferenceTheme = 2130969186;
    public static final int expressiveSectionButtonPreferenceTheme = 2130969204;
    public static final int expressiveSelectorWithWidgetPreferenceTheme = 2130969214;
    public static final int expressiveTopIntroPreferenceTheme = 2130969220;
    public static final int expressiveTwoTargetPreferenceTheme = 2130969225;
    public static final int footerPreferenceStyle = 2130969319;
    public static final int state_has_icon_space = 2130969981;
}

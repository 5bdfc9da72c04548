/*
 * Generated layout ID constants for the selector-with-widget preference and its checkbox and radio
 * button widgets.
 */
package com.android.settingslib.widget.preference.selector;

public abstract class R$layout
{
    public static final int preference_selector_with_widget = 2131558548;
    public static final int preference_widget_checkbox = 2131558552;
    public static final int preference_widget_radiobutton = 2131558554;
}

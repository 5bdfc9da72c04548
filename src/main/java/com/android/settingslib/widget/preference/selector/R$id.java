/*
 * Generated view ID constants for the selector preference's appendix, extra widget, that widget's
 * container and summary container.
 */
package com.android.settingslib.widget.preference.selector;

public abstract class R$id
{
    public static final int appendix = 2131361889;
    public static final int selector_extra_widget = 2131362309;
    public static final int selector_extra_widget_container = 2131362310;
    public static final int summary_container = 2131362405;
}

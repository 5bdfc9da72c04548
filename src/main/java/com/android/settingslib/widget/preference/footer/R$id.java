/*
 * Generated view ID constants for the footer's icon frame and learn-more link.
 */
package com.android.settingslib.widget.preference.footer;

public abstract class R$id
{
    public static final int icon_frame = 2131362111;
    public static final int settingslib_learn_more = 2131362314;
}

/*
 * Generated resource ID constant for the footer's info outline icon drawable.
 */
package com.android.settingslib.widget.preference.footer;

public abstract class R$drawable
{
    public static final int settingslib_ic_info_outline_24 = 2131231039;
}

/*
 * Generated resource ID constant for the preference footer layout.
 */
package com.android.settingslib.widget.preference.footer;

public abstract class R$layout
{
    public static final int preference_footer = 2131558542;
}

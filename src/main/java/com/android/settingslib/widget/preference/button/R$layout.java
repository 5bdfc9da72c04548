/*
 * Generated resource ID constant for the settings library button layout.
 */
package com.android.settingslib.widget.preference.button;

public abstract class R$layout
{
    public static final int settingslib_button_layout = 2131558574;
}

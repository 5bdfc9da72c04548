/*
 * Generated resource ID constant for the settings library button view.
 */
package com.android.settingslib.widget.preference.button;

public abstract class R$id
{
    public static final int settingslib_button = 2131362313;
}

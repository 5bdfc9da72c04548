/*
 * Generated resource ID constant for the preference frame layout.
 */
package com.android.settingslib.widget.preference.layout;

public abstract class R$layout
{
    public static final int layout_preference_frame = 2131558472;
}

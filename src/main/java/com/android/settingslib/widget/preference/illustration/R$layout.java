/*
 * Generated resource ID constant for the illustration preference layout.
 */
package com.android.settingslib.widget.preference.illustration;

public abstract class R$layout
{
    public static final int illustration_preference = 2131558468;
}

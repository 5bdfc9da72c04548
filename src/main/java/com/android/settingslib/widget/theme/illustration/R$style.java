/*
 * Holds the single style resource ID for the illustration theme.
 */
package com.android.settingslib.widget.theme.illustration;

public abstract class R$style
{

    public static final int IllustrationTheme = 2131952020;
}

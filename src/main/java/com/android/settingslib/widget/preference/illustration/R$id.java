/*
 * Generated view ID constants for the illustration preference's background view, illustration
 * frame, lottie view and middleground layout.
 */
package com.android.settingslib.widget.preference.illustration;

public abstract class R$id
{
    public static final int background_view = 2131361904;
    public static final int illustration_frame = 2131362117;
    public static final int lottie_view = 2131362144;
    public static final int middleground_layout = 2131362173;
}

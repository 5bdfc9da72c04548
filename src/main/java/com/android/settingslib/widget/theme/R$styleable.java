/*
 * Declares the CollapsableTextView attribute array and the index of gravity, minLines and
 * isCollapsable within it. Each index must stay aligned with its entry's position in the array.
 */
package com.android.settingslib.widget.theme;

public abstract class R$styleable
{

    public static final int CollapsableTextView_android_gravity = 0;
    public static final int CollapsableTextView_android_minLines = 1;
    public static final int CollapsableTextView_isCollapsable = 2;
    public static final int CollapsableTextView[] = {
        0x10100af, 0x1010156, 0x7f04033f
    };

}

/*
 * Holds integer resource IDs of the collapse button and learn-more views.
 */
package com.android.settingslib.widget.theme;

public abstract class R$id {
    public final static int collapse_button = 0x7f0a00d0;
    public final static int settingslib_expressive_learn_more = 0x7f0a0259;
}

/*
 * Holds integer resource IDs of the expressive expand and collapse icons and of the round
 * background drawables. The round backgrounds come in whole, top, center and bottom shapes, each
 * in plain, highlighted and selected forms. They are static final ints with literal values, so
 * they are inlined into the code that references them, and that code sees a change only after it
 * is recompiled.
 */
package com.android.settingslib.widget.theme;

public abstract class R$drawable {
    public final static int settingslib_expressive_icon_collapse = 0x7f0801e4;
    public final static int settingslib_expressive_icon_expand = 0x7f0801e6;
    public final static int settingslib_round_background = 0x7f0801ff;
    public final static int settingslib_round_background_bottom = 0x7f080200;
    public final static int settingslib_round_background_bottom_highlighted = 0x7f080201;
    public final static int settingslib_round_background_bottom_selected = 0x7f080202;
    public final static int settingslib_round_background_center = 0x7f080203;
    public final static int settingslib_round_background_center_highlighted = 0x7f080204;
    public final static int settingslib_round_background_center_selected = 0x7f080205;
    public final static int settingslib_round_background_highlighted = 0x7f080206;
    public final static int settingslib_round_background_selected = 0x7f080207;
    public final static int settingslib_round_background_top = 0x7f080208;
    public final static int settingslib_round_background_top_highlighted = 0x7f080209;
    public final static int settingslib_round_background_top_selected = 0x7f08020a;
}

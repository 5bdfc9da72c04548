/*
 * String resource IDs for the expand and collapse labels and state descriptions of expressive
 * collapsible text, and for the selected and not-selected labels of spinner items.
 */
package com.android.settingslib.widget.theme;

public abstract class R$string
{

    public static final int settingslib_expressive_expanded_state_collapsed = 2131886913;
    public static final int settingslib_expressive_expanded_state_expanded = 2131886914;
    public static final int settingslib_expressive_text_collapse = 2131886915;
    public static final int settingslib_expressive_text_expand = 2131886916;
    public static final int settingslib_spinner_item_not_selected = 2131886921;
    public static final int settingslib_spinner_item_selected = 2131886922;
}

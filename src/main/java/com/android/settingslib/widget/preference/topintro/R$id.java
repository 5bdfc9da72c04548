package com.android.settingslib.widget.preference.topintro;

/**
 * View id for the collapsible text in the top intro.
 */
public abstract class R$id {

	static {
		collapsable_text_view = 2131362001;
	}

	public static final int collapsable_text_view;
}

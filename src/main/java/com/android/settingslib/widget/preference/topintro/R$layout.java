package com.android.settingslib.widget.preference.topintro;

/**
 * Layout id for the top intro preference.
 */
public abstract class R$layout {

	static {
		settingslib_expressive_top_intro = 2131558635;
	}

	public static final int settingslib_expressive_top_intro;
}

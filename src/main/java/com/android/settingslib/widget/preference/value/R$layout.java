package com.android.settingslib.widget.preference.value;

/**
 * Layout id for the expressive value preference.
 */
public abstract class R$layout {

	static {
		settingslib_expressive_value_preference = 2131558638;
	}

	public static final int settingslib_expressive_value_preference;
}

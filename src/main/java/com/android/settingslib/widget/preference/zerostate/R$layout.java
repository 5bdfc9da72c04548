package com.android.settingslib.widget.preference.zerostate;

/**
 * Layout id for the zero state preference.
 */
public abstract class R$layout {

	static {
		settingslib_expressive_preference_zerostate = 2131558630;
	}

	public static final int settingslib_expressive_preference_zerostate;
}

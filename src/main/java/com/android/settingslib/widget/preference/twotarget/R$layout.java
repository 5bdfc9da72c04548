package com.android.settingslib.widget.preference.twotarget;

/**
 * Plain and expressive layout ids for the two target preference.
 */
public abstract class R$layout {

	static {
		preference_two_target = 2131558553;
		settingslib_expressive_preference_two_target = 2131558629;
	}

	public static final int preference_two_target;
	public static final int settingslib_expressive_preference_two_target;
}

package com.android.settingslib.widget.preference.twotarget;

/**
 * Icon size dimensions for the two target preference.
 */
public abstract class R$dimen {

	static {
		two_target_pref_medium_icon_size = 2131166718;
		two_target_pref_small_icon_size = 2131166719;
	}

	public static final int two_target_pref_medium_icon_size;
	public static final int two_target_pref_small_icon_size;
}

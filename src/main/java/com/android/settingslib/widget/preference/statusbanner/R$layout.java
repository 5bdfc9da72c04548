package com.android.settingslib.widget.preference.statusbanner;

/**
 * Layout id for the status banner preference.
 */
public abstract class R$layout {

	static {
		settingslib_expressive_preference_statusbanner = 2131558625;
	}

	public static final int settingslib_expressive_preference_statusbanner;
}

package com.android.settingslib.widget.preference.twotarget;

/**
 * Theme overlay id applied to the expressive two target preference.
 */
public abstract class R$style {

	static {
		ThemeOverlay_ExpressiveTwoTargetPreference = 
			2131887364;
	}

	public static final int ThemeOverlay_ExpressiveTwoTargetPreference;
}

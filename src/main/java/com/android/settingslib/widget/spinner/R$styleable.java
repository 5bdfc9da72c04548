package com.android.settingslib.widget.spinner;

public abstract class R$styleable {

	static {
		// Index 0 reads the single attribute in the SettingsSpinnerPreference array.
		SettingsSpinnerPreference_style = 0;
		int[] attrs = {2130969899};
		SettingsSpinnerPreference = attrs;
	}

	public static final int SettingsSpinnerPreference_style;
	public static final int[] SettingsSpinnerPreference;
}

package com.android.settingslib.widget.preference.statusbanner;

public abstract class R$styleable {

	static {
		// Each index selects a slot in the StatusBanner array below, so index 0 reads the first
		// attribute, 2130968740.
		StatusBanner_buttonLevel = 0;
		StatusBanner_buttonText = 1;
		StatusBanner_iconLevel = 2;
		int[] attrs = {
			2130968740,
			2130968748,
			2130969301
		};
		// Order must match the index constants above; reordering one without the other reads the
		// wrong attribute.
		StatusBanner = attrs;
	}

	public static final int StatusBanner_buttonLevel;
	public static final int StatusBanner_buttonText;
	public static final int StatusBanner_iconLevel;
	public static final int[] StatusBanner;
}

package com.android.settingslib.widget.profileselector;

/**
 * Layout id for a single profile selector tab.
 */
public abstract class R$layout {

	static {
		tab_fragment = 2131558819;
	}

	public static final int tab_fragment;
}

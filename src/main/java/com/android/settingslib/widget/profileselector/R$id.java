package com.android.settingslib.widget.profileselector;

/**
 * View ids for the tab container, tabs and pager of the profile selector.
 */
public abstract class R$id {

	static {
		tab_container = 2131362577;
		tabs = 2131362578;
		view_pager = 2131362660;
	}

	public static final int tab_container;
	public static final int tabs;
	public static final int view_pager;
}

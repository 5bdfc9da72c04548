package com.android.settingslib.widget.preference.twotarget;

/**
 * View id for the divider between the two targets.
 */
public abstract class R$id {

	static {
		two_target_divider = 2131362645;
	}

	public static final int two_target_divider;
}

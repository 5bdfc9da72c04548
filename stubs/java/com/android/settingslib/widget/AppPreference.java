/*
 * Stand-in for SettingsLib's com.android.settingslib.widget.AppPreference (not served by any
 * registry): a Preference row for one app (icon, label, optional widget). Subclasses set the
 * icon, title and widget layout; the row is androidx.preference's own.
 */
package com.android.settingslib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/** A preference row showing one app. */
public class AppPreference extends Preference {

  public AppPreference(Context context) {
    super(context);
    init();
  }

  public AppPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // App rows always have an icon; keep the icon column so rows line up while icons load.
    setIconSpaceReserved(true);
  }
}

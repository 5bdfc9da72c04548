package com.google.android.flipendo.settings;

import com.android.settingslib.applications.ApplicationsState;

class FlipendoAppStateRecentlyUsedBridge$2 implements ApplicationsState.AppFilter {
  public void init() {}

  public boolean filterApp(ApplicationsState.AppEntry info) {
    FlipendoAppStateRecentlyUsedBridge$RecentlyUsedState state = FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(info);
    // Keeps every entry that has state unless its battery usage is negative.
    return state != null && state.mBatteryUsage >= 0.0d;
  }
}

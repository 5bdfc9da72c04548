package com.google.android.flipendo.settings;

import com.android.settingslib.applications.ApplicationsState;

class FlipendoAppStateRecentlyUsedBridge$1 implements ApplicationsState.AppFilter {
  public void init() {}

  public boolean filterApp(ApplicationsState.AppEntry info) {
    FlipendoAppStateRecentlyUsedBridge$RecentlyUsedState state = FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(info);
    // Launch counts start at 0 and only grow, so this keeps every entry that has state.
    return state != null && state.mLaunchCount >= 0;
  }
}

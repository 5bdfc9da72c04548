package com.google.android.flipendo.settings;

/** Represents the state of a single application item. */
final class FlipendoAppStateRecentlyUsedBridge$RecentlyUsedState {
  // The application is currently allowed or not.
  boolean mIsChecked;

  // The application is a system app or not.
  boolean mIsSystemApp;

  // The item is the work profile item or not.
  boolean mIsWorkProfile;

  // The timestamp of the most recent foreground event.
  long mLastForeground = 0;

  // The timestamp of the most recent background event.
  long mLastBackground = 0;

  // The number of app launches.
  int mLaunchCount = 0;

  // The app usage during foreground state (milliseconds).
  long mForegroundUsage = 0;

  // The app usage during background state (milliseconds).
  long mBackgroundUsage = 0;

  // The battery usage percentage.
  double mBatteryUsage = 0.0;
}

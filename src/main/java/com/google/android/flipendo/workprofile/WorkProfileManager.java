package com.google.android.flipendo.workprofile;

import android.content.Context;
import android.util.Log;

import com.android.settingslib.fuelgauge.BatteryUtils;

/** Interface for managing the user's work profile. */
public interface WorkProfileManager {

  /** Revert to previous state of work profile. */
  void restoreWorkProfile();

  /** Turn on work profile. */
  void turnOnWorkProfile(boolean silent);

  /** Turn off work profile. */
  void turnOffWorkProfile();

  /** Return if work profile exists. */
  boolean isWorkProfilePresent();

  /** Return if work profile is present and on. */
  boolean isWorkProfilePresentAndOn();

  /** Return if work profile app is in the foreground. */
  boolean isWorkAppInForeground();

  /**
   * Delegates to BatteryUtils and logs the result on every call, so frequent callers add a log
   * line each time.
   */
  static boolean isWorkProfile(Context context) {
    boolean result = BatteryUtils.isWorkProfile(context);
    Log.i("WorkProfileManager", "isWorkProfile: " + result);
    return result;
  }
}

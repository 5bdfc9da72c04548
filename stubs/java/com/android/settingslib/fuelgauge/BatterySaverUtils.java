/*
 * Stand-in for SettingsLib's com.android.settingslib.fuelgauge.BatterySaverUtils (not served by
 * any registry); only the members this app calls: turning battery saver on or off through the
 * platform's PowerManager.
 */
package com.android.settingslib.fuelgauge;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

/** Battery saver switching. */
public final class BatterySaverUtils {
  private static final String TAG = "BatterySaverUtils";

  private BatterySaverUtils() {}

  /**
   * Turns battery saver on or off with PowerManager.setPowerSaveModeEnabled, so the system sends
   * its power-save-mode broadcast when the state changes. When turning it on with
   * needFirstTimeWarning and the user has not yet acknowledged the battery saver warning
   * (Settings.Secure LOW_POWER_WARNING_ACKNOWLEDGED), nothing is changed, since this stand-in has
   * no warning dialog to show. reason (who asked) is logged.
   *
   * @return whether the platform accepted the change
   */
  public static boolean setPowerSaveMode(
      Context context, boolean enable, boolean needFirstTimeWarning, int reason) {
    if (enable && needFirstTimeWarning && !isWarningAcknowledged(context)) {
      Log.i(TAG, "Battery saver warning not acknowledged; not enabling (reason " + reason + ")");
      return false;
    }
    PowerManager powerManager = context.getSystemService(PowerManager.class);
    boolean success = powerManager.setPowerSaveModeEnabled(enable);
    Log.i(TAG, "setPowerSaveMode(" + enable + ") reason " + reason + ": " + success);
    return success;
  }

  private static boolean isWarningAcknowledged(Context context) {
    return Settings.Secure.getInt(
            context.getContentResolver(), Settings.Secure.LOW_POWER_WARNING_ACKNOWLEDGED, 0)
        != 0;
  }
}

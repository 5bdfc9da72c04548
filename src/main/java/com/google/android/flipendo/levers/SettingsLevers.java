/*
 * Keeps one shared list of setting levers and moves them into or out of the low power state as a
 * group. getInstance builds the single instance on first use, and enableLowPower and
 * disableLowPower then walk the list in order. Each lever decides on its own whether to write, so
 * some may change while others are skipped.
 */
package com.google.android.flipendo.levers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.flipendo.utils.DeviceConfigUtils;
import com.google.common.collect.ImmutableList;

/** Class that controls the levers in the low power state. */
public final class SettingsLevers {
  /**
   * Built once by getInstance and then reused for the rest of the process.
   */
  private static SettingsLevers sSingleton;

  private final ImmutableList<SettingsLever> mLevers;

  /**
   * Synchronized so that two first calls at the same moment still build only one instance. The
   * application context is passed so that the long-lived levers don't hold a shorter-lived
   * context.
   */
  public static synchronized SettingsLevers getInstance(Context context) {
    if (sSingleton == null) {
      sSingleton = new SettingsLevers(context.getApplicationContext());
    }
    return sSingleton;
  }

  private SettingsLevers(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    // The two scanning levers take the value "0" and keep their originals in SharedPreferences.
    // The screen timeout lever keeps its original in device settings. It fires only when its flag
    // is on and the current timeout, parsed as an integer, is larger than the configured one: for
    // example, "600000" against "30000" passes, while "15000" does not.
    mLevers =
        ImmutableList.of(
            new SettingsLever(
                context,
                "ble_scan_always_enabled",
                SettingsLever.booleanSupplierToPredicate(
                    DeviceConfigUtils::getDisableBleScanningLeverEnabled),
                () -> "0",
                SettingsLever.Namespace.GLOBAL,
                SettingsLever.OriginalLocation.FLIPENDO_SETTINGS,
                sharedPreferences),
            new SettingsLever(
                context,
                "wifi_scan_always_enabled",
                SettingsLever.booleanSupplierToPredicate(
                    DeviceConfigUtils::getDisableWifiScanningLeverEnabled),
                () -> "0",
                SettingsLever.Namespace.GLOBAL,
                SettingsLever.OriginalLocation.FLIPENDO_SETTINGS,
                sharedPreferences),
            new SettingsLever(
                context,
                "screen_off_timeout",
                SettingsLever.booleanSupplierToPredicate(
                        DeviceConfigUtils::getReduceScreenOffTimeoutEnabled)
                    .and(
                        SettingsLever.checkGreaterThanPredicate(
                            DeviceConfigUtils::getScreenOffTimeoutMillis)),
                DeviceConfigUtils::getScreenOffTimeoutMillis,
                SettingsLever.Namespace.SYSTEM,
                SettingsLever.OriginalLocation.DEVICE_SETTINGS,
                sharedPreferences));
  }

  public void enableLowPower() {
    for (SettingsLever lever : mLevers) {
      lever.enableLowPower();
    }
  }

  /**
   * A lever restores its original only if one is saved and its setting still equals the low power
   * value.
   */
  public void disableLowPower() {
    for (SettingsLever lever : mLevers) {
      lever.disableLowPower();
    }
  }

  /**
   * Returns the stored shared preferences for Flipendo when enabling or disabling a low power
   * state.
   */
  public static SharedPreferences getSharedPreferences(Context context) {
    // Device protected storage can be read before the user first unlocks the device, so saved
    // originals stay reachable early in boot.
    return context
        .createDeviceProtectedStorageContext()
        .getSharedPreferences("original_levers_preferences", Context.MODE_PRIVATE);
  }
}

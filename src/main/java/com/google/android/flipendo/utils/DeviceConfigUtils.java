package com.google.android.flipendo.utils;

import android.content.Context;
import android.provider.DeviceConfig;
import android.util.Log;

import com.google.android.flipendo.R;
import com.google.android.flipendo.settings.SettingsController;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Utilities to read device configuration stuff.
 */
public abstract class DeviceConfigUtils {
  private static final String TAG = "DeviceConfigUtils";

  /**
   * Every flag below is read from this DeviceConfig namespace.
   */
  public static final String NAMESPACE = "flipendo";

  static final String FLAG_LEVER_HOTSPOT_ENABLED = "lever_hotspot_enabled_launch";
  static final String FLAG_WORK_PROFILE_TAB_ENABLED = "work_profile_tab_enabled";
  public static final String FLAG_GRAYSCALE_ENABLED = "grayscale_enabled_launch";
  /** Enable showing work profile lever */
  public static final String FLAG_LEVER_WORK_PROFILE_ENABLED = "lever_work_profile_enabled_launch";

  public static final String FLAG_IS_ASK_FEATURE_ENABLED = "is_ask_feature_enabled_launch";

  public static final String FLAG_FLIPENDO_ENABLED = "flipendo_enabled_launch";

  public static final String FLAG_RESUSPEND_DELAY_MINUTES = "resuspend_delay_minutes";

  public static final String FLAG_ESSENTIAL_APPS = "essential_apps";

  public static final String FLAG_PROMO_SHOWN_LIMIT = "promo_shown_limit";

  /** Returns whether Flipendo is enabled or not */
  public static boolean getFlipendoEnabled(Context context) {
    // The fallback comes from a resource value rather than a constant in code.
    return DeviceConfig.getBoolean(
        NAMESPACE,
        FLAG_FLIPENDO_ENABLED,
        context.getResources().getBoolean(R.bool.default_flipendo_enabled_flag));
  }

  /**
   * Returns the default savings mode.
   *
   * <p>Defaults to mild
   */
  public static SettingsController.SavingsMode getDefaultSavingsMode() {
    String deviceConfigMode =
        DeviceConfig.getString(
            NAMESPACE, "default_savings_mode_launch", "mild");
    // Locale.ROOT keeps matching independent of the device locale, so "MILD" and "Mild" both match
    // even under Turkish casing rules.
    switch (deviceConfigMode.toLowerCase(Locale.ROOT)) {
      case "ask":
        return SettingsController.SavingsMode.ASK;
      case "mild":
        return SettingsController.SavingsMode.MILD;
      case "aggressive":
        return SettingsController.SavingsMode.AGGRESSIVE;
      // Any unrecognized value falls back to MILD, the same as the unset default.
      default:
        Log.e(TAG, "Incorrect default savings mode flag " + deviceConfigMode);
        Log.d(TAG, "Defaulting to mild");
        return SettingsController.SavingsMode.MILD;
    }
  }

  /** Returns whether the user gets to choose whether Flipendo is on or off for every app. */
  public static boolean getIsAskEveryTimeFeatureEnabled() {
    // This flag defaults to true, as do the lever and grayscale flags below. Those features stay
    // on unless a flag turns them off.
    return DeviceConfig.getBoolean(NAMESPACE, FLAG_IS_ASK_FEATURE_ENABLED, /* defaultValue= */
        true);
  }

  /** Returns true if the work profile lever has been enabled */
  public static boolean getIsWorkProfileLeverEnabled() {
    return DeviceConfig.getBoolean(NAMESPACE, FLAG_LEVER_WORK_PROFILE_ENABLED,
        /* defaultValue= */
        true);
  }

  /** Returns whether the Grayscale feature is enabled by the flag flip. */
  public static boolean getIsGrayscaleEnabled() {
    return DeviceConfig.getBoolean(
        NAMESPACE, FLAG_GRAYSCALE_ENABLED, /* defaultValue= */ true);
  }

  /** Returns the packages that are also essential apps. */
  public static List getAdditionalEssentialApps() {
    String list = DeviceConfig.getString(NAMESPACE, FLAG_ESSENTIAL_APPS, "");
    // Values are split on commas without trimming, so "a, b" yields "a" and " b". An empty or
    // unset flag gives an empty immutable list, and otherwise the list has a fixed size.
    return Strings.isNullOrEmpty(list) ? ImmutableList.of() : Arrays.asList(list.split(","));
  }

  /**
   * Returns the delay in minutes before an app should be resuspended.
   */
  public static int getResuspendDelayMinutes() {
    // The default is 5 minutes. The configured value is returned as is, including zero or negative
    // values.
    return DeviceConfig.getInt(NAMESPACE, FLAG_RESUSPEND_DELAY_MINUTES, /* defaultValue= */ 5);
  }

  /**
   * Flag to enable or disable the "Disable BLE Scanning" lever.
   * @return true if the flag is true.
   */
  public static boolean getDisableBleScanningLeverEnabled() {
    return DeviceConfig.getBoolean(NAMESPACE, "lever_ble_scanning_enabled_launch",
        /* defaultValue= */ true);
  }

  /**
   * Flag to enable or disable the "Disable Hotspot" lever.
   * @return true if the flag is true.
   */
  public static boolean getIsHotspotLeverEnabled() {
    return DeviceConfig.getBoolean(NAMESPACE, FLAG_LEVER_HOTSPOT_ENABLED, /* defaultValue= */ true);
  }

  /**
   * Flag to enable or disable the "Disable Wi-Fi Scanning" lever.
   * @return true if the flag is true.
   */
  public static boolean getDisableWifiScanningLeverEnabled() {
    return DeviceConfig.getBoolean(NAMESPACE, "lever_wifi_scanning_enabled_launch",
        /* defaultValue= */ true);
  }

  /**
   * Returns true if the screen off lever is enabled.
   */
  public static boolean getReduceScreenOffTimeoutEnabled() {
    return DeviceConfig.getBoolean(NAMESPACE, "lever_screen_off_timeout_enabled_launch",
        /* defaultValue= */ true);
  }

  /**
   * Returns the screen off timeout in milliseconds to use in the screen off setting lever.
   */
  public static String getScreenOffTimeoutMillis() {
    // The value is returned as a string for callers to parse. The default of "30000" is 30
    // seconds.
    return DeviceConfig.getString(
        DeviceConfigUtils.NAMESPACE,
        "screen_off_timeout",
        "30000");
  }

  /** Returns package names allowed to use Flipendo API */
  public static ImmutableSet getAppsAllowedToUseApi() {
    // Uses the same comma format as the essential apps flag, also untrimmed. Duplicate names
    // collapse in the set.
    String list = DeviceConfig.getString(NAMESPACE, "package_names_allowed_to_use_api", "");
    return Strings.isNullOrEmpty(list)
        ? ImmutableSet.of()
        : ImmutableSet.copyOf(list.split(","));
  }

  /** Returns whether to display work profile tab or not */
  public static boolean isWorkProfileTabEnabled() {
    // Unlike the other feature flags, this one defaults to false, so the tab stays hidden until
    // the flag is set.
    return DeviceConfig.getBoolean(NAMESPACE, "work_profile_tab_enabled", /* defaultValue= */
        false);
  }
}

/*
 * Keeps the enabled state of the AllowedAppListSelectionActivity component in line with the
 * feature flag read through DeviceConfigUtils. tryToUpdateSettingsInjection is the entry point: it
 * compares the flag with the component's current state through isUpdateNotNeeded and
 * isSettingsComponentEnabled, and returns early when they already agree, when
 * InternalStateController reports the feature running, or when the settings package is in the
 * foreground. Only when all three checks pass does it write the new component state and then kill
 * the settings package's background processes.
 */
package com.google.android.flipendo.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.appactivity.AppActivityManager;
import com.google.android.flipendo.utils.DeviceConfigUtils;

/**
 * This class handles the visibility of {@link AllowedAppListSelectionActivity} based on the
 * Flipendo feature flag.
 *
 * <p>Based on the flag, the {@link AllowedAppListSelectionActivity} component will be enabled or
 * disabled.
 */
public abstract class SettingsInjector {

  private static final String TAG = "SettingsInjector";

  /**
   * Both the read path and the write path build their ComponentName from this class, so they
   * always refer to the same component.
   */
  public static final Class SETTINGS_ACTIVITY_CLASS = AllowedAppListSelectionActivity.class;

  public static void tryToUpdateSettingsInjection(final Context context) {
    final AppActivityManager activityManager = AppActivityManager.getInstance(context);
    final boolean shouldEnablePreference = DeviceConfigUtils.getFlipendoEnabled(context);
    Log.v(TAG, "Feature flag is set to " + shouldEnablePreference);

    // Example: the flag is true and the component is still in its DEFAULT state, so
    // isSettingsComponentEnabled returns true, the values match and nothing is written.
    if (isUpdateNotNeeded(context, shouldEnablePreference)) {
      Log.v(TAG, "Settings injection is up to date");
      return;
    }
    // The component state is left as it was, so a later call retries the same comparison and can
    // make the change once the feature is no longer running.
    if (InternalStateController.getInstance(context).isFlipendoEnabled()) {
      Log.w(TAG, "Settings shouldn't be injected while Flipendo is running");
      return;
    }
    // Skips the change while settings is visible, because the change below is followed by killing
    // that package's processes.
    if (activityManager.isPackageInForeground("com.android.settings")) {
      Log.v(TAG, "Settings is in foreground won't change settings injection");
      return;
    }
    updateSettingsComponentState(
        context,
        shouldEnablePreference
            ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    Log.v(TAG, "Settings injection updated, killing settings");
    // Runs only after the component state has been written, so a restarted settings process sees
    // the new state.
    activityManager.killBackgroundProcesses("com.android.settings");
  }

  /**
   * Check if the {@link AllowedAppListSelectionActivity} is enabled.
   *
   * <p>In order for it to be enabled, it must be explicitly enabled in the {@link
   * PackageManager}, or rely on its default configuration being enabled.
   */
  public static boolean isSettingsComponentEnabled(final Context context) {
    final PackageManager packageManager = context.getPackageManager();
    final ComponentName component = new ComponentName(context, SETTINGS_ACTIVITY_CLASS);
    // DEFAULT also counts as enabled, so only the other states, such as an explicit DISABLED, make
    // this method return false.
    final boolean isEnableExplicitly =
        packageManager.getComponentEnabledSetting(component)
            == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    final boolean isEnabledByDefault =
        packageManager.getComponentEnabledSetting(component)
            == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;

    Log.v(
        TAG,
        "Component "
            + component.toShortString()
            + ": is explicitly enabled = "
            + isEnableExplicitly
            + ", has default state = "
            + isEnabledByDefault);
    return isEnableExplicitly || isEnabledByDefault;
  }

  private static boolean isUpdateNotNeeded(
      final Context context, final boolean shouldSettingsInjectedBeEnabled) {
    // True when the flag and the component already agree, for example a false flag with the
    // component explicitly DISABLED.
    return shouldSettingsInjectedBeEnabled == isSettingsComponentEnabled(context);
  }

  private static void updateSettingsComponentState(final Context context, final int newState) {
    final PackageManager packageManager = context.getPackageManager();
    final ComponentName settingsComponent = new ComponentName(context, SETTINGS_ACTIVITY_CLASS);
    // DONT_KILL_APP keeps this app's own process alive while its component is being toggled.
    packageManager.setComponentEnabledSetting(
        settingsComponent, newState, PackageManager.DONT_KILL_APP);
  }
}

/*
 * Stand-in for SettingsLib's com.android.settingslib.fuelgauge.BatteryUtils (not served by any
 * registry); only the members this app calls: which kind of user the app runs as, and which
 * packages serve accessibility (enabled accessibility services and the default text-to-speech
 * engine).
 */
package com.android.settingslib.fuelgauge;

import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;

/** Battery-related helpers about users and packages. */
public final class BatteryUtils {
  private BatteryUtils() {}

  /**
   * Returns true when the context's user is an additional one: a profile (such as a work profile)
   * or a secondary user, that is any user that is neither the system user nor the main user.
   */
  public static boolean isAdditionalProfile(Context context) {
    UserManager userManager = context.getSystemService(UserManager.class);
    if (userManager.isProfile()) {
      return true;
    }
    return !userManager.isSystemUser() && !userManager.isMainUser();
  }

  /** Returns true when the context's user is a work (managed) profile. */
  public static boolean isWorkProfile(Context context) {
    return context.getSystemService(UserManager.class).isManagedProfile();
  }

  /**
   * Returns the packages of the enabled accessibility services (Settings.Secure
   * ENABLED_ACCESSIBILITY_SERVICES) and of the default text-to-speech engine (Settings.Secure
   * TTS_DEFAULT_SYNTH), for the context's user.
   */
  public static ArraySet<String> getA11yPackageNames(Context context) {
    ArraySet<String> packageNames = new ArraySet<>();
    String services =
        Settings.Secure.getString(
            context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    if (!TextUtils.isEmpty(services)) {
      // A ':'-separated list of flattened component names.
      for (String service : services.split(":")) {
        ComponentName component = ComponentName.unflattenFromString(service.trim());
        if (component != null) {
          packageNames.add(component.getPackageName());
        }
      }
    }
    String ttsEngine =
        Settings.Secure.getString(
            context.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH);
    if (!TextUtils.isEmpty(ttsEngine)) {
      // Normally a package name; a flattened component name is taken too.
      ComponentName component = ComponentName.unflattenFromString(ttsEngine);
      packageNames.add(component != null ? component.getPackageName() : ttsEngine);
    }
    return packageNames;
  }
}

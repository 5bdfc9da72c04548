/*
 * Fills a preference screen with one checkbox per app from the app list fetcher, keyed by package
 * name, with the app's title and, when there is one, its icon. Apps that can't be suspended show
 * as checked and disabled, with a summary giving the reason. For every other app, toggling the box
 * suspends or unsuspends the package through the suspension manager and logs the change.
 */
package com.google.android.flipendo.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.suspend.AppListFetcher;
import com.google.android.flipendo.suspend.ListedApp;
import com.google.android.flipendo.suspend.SuspensionManager;

/** A collection of utilities for allowed apps preference list that uses Preference library. */
public abstract class AllowedAppsPreferenceListUtils {

  public static void addAppsPreferences(Context context, PreferenceScreen root) {
    SuspensionManager suspensionManager = SuspensionManager.getInstance(context);
    for (ListedApp app : AppListFetcher.getInstance(context).fetchAppList()) {
      CheckBoxPreference preference = new CheckBoxPreference(context);
      preference.setTitle(app.mAppName);
      preference.setKey(app.mPackageName);
      Drawable appIcon = app.getIcon();
      if (appIcon != null) {
        preference.setIcon(appIcon);
      }
      if (!app.mIsSuspendable) {
        preference.setChecked(true);
        preference.setEnabled(false);
        preference.setSummary(getSummaryForDisabledPackage(app.mPackageName));
      } else {
        // A checked box means the app stays usable, so true unsuspends the package and false
        // suspends it; returning true lets the preference store the new value.
        preference.setOnPreferenceChangeListener(
            (changed, newValue) -> {
              boolean unsuspend = (Boolean) newValue;
              if (unsuspend) {
                suspensionManager.unsuspend(app.mPackageName);
              } else {
                suspensionManager.suspendWithoutAllowListCheck(app.mPackageName);
              }
              WestworldLogger.logFlipendoEssentialAppsChange(
                  unsuspend, app.mPackageName, context, /* appSearchType= */ -1);
              return true;
            });
      }
      root.addPreference(preference);
    }
  }

  /**
   * Only the com.android.vending package gets its own reason text; every other fixed package
   * shares the generic one.
   */
  private static int getSummaryForDisabledPackage(String packageName) {
    if (packageName.equals("com.android.vending")) {
      return R.string.play_store_allowed_reason;
    } else {
      return R.string.generic_allowed_reason;
    }
  }
}

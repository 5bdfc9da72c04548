/*
 * Decides which installed packages get suspended and builds the app list shown for allowed-app
 * selection. The constructor builds two skip lists once: mPackagesToSkip, which adds device-config
 * extra apps, and a shorter list for terminator mode; both include the default launcher package,
 * or an empty string when none resolves. The three get*ToSuspend methods share one pipeline: list
 * installed apps, drop system apps without a launcher activity, then drop packages on the skip
 * list, allowed packages (except in terminator mode) and accessibility packages (not on the work
 * profile). fetchAppList combines the skip list, PackageManager's unsuspendable set and the
 * allowed list into one row per launchable package.
 */
package com.google.android.flipendo.suspend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.ArraySet;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.settingslib.fuelgauge.BatteryUtils;
import com.google.android.flipendo.collectors.ImmutableCollectors;
import com.google.android.flipendo.utils.AllowedAppsUtils;
import com.google.android.flipendo.utils.DeviceConfigUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Fetches the lists of installed packages which should be suspended, skipping required apps
 * (launcher, etc.).
 */
public final class AppListFetcher {

  private static final String TAG = "AppListFetcher";

  private static AppListFetcher sInstance;
  private final Context mContext;
  private final PackageManager mPackageManager;
  private final AllowedAppListManager mAllowedAppListManager;

  /**
   * The raw list holds Strings and is built once in the constructor, so later changes to the
   * device-config extra apps are not picked up while this instance lives.
   */
  private final ImmutableList mPackagesToSkip;
  private final ImmutableList mTerminatorModePackagesToSkip;

  public static synchronized AppListFetcher getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new AppListFetcher(context);
    }
    return sInstance;
  }

  private AppListFetcher(Context context) {
    mContext = context.getApplicationContext();
    mPackageManager = context.getPackageManager();
    mAllowedAppListManager = AllowedAppListManager.getInstance(context);
    // The launcher entry is an empty string when no home activity resolves. This keeps a null out
    // of the builder, and getAllEssentialApps filters the empty entry back out.
    mPackagesToSkip =
        ImmutableList.builder()
            .add(
                "com.google.android.apps.betterbug",
                "com.google.android.GoogleCamera",
                "com.google.android.deskclock",
                "com.google.android.apps.messaging",
                "com.google.android.dialer",
                "com.android.vending",
                "com.google.android.apps.safetyhub",
                "com.android.settings",
                "com.google.android.euicc",
                "com.google.android.flipendo",
                "com.google.android.apps.wellbeing")
            .add(getDefaultLauncherPackageName(mPackageManager))
            .addAll(DeviceConfigUtils.getAdditionalEssentialApps())
            .build();
    // This list has no device-config extras, and the terminator path never consults the allowed
    // list, so only these packages, the launcher and accessibility packages are kept running.
    mTerminatorModePackagesToSkip =
        ImmutableList.builder()
            .add(
                "com.google.android.flipendo",
                "com.google.android.dialer",
                "com.android.settings",
                "com.google.android.apps.turbo")
            .add(getDefaultLauncherPackageName(mPackageManager))
            .build();
  }

  /** Returns a list of all installed apps. */
  private List<ApplicationInfo> getInstalledApplications(Context context) {
    // Passes the same flag value that isSystemAppWithoutLauncherIntent uses for its launcher
    // query.
    return context
        .getPackageManager()
        .getInstalledApplications(269221888);
  }

  /** Returns the installed packages that should be suspended. */
  ImmutableSet getAllPackagesToSuspend() {
    // The names collected here are removed from the result after the skip-list and allowed-list
    // filters.
    ArraySet<String> accessibilityPackages =
        BatteryUtils.getA11yPackageNames(mContext);
    Log.d(TAG, "accessibilityPackages: " + accessibilityPackages);
    // System apps are filtered while the full ApplicationInfo is still available. Only afterwards
    // are entries mapped to names for shouldSuspendPackage and the accessibility check.
    return getInstalledApplications(mContext)
        .stream()
        .filter((app) -> !isSystemAppWithoutLauncherIntent(app, mPackageManager))
        .map(app -> app.packageName)
        .filter(this::shouldSuspendPackage)
        .filter(packageName -> !accessibilityPackages.contains(packageName))
        .collect(ImmutableCollectors.toImmutableSet());
  }

  /**
   * Returns the installed packages to suspend for terminator mode, skipping only the terminator
   * mode packages and accessibility services.
   */
  ImmutableSet getTerminatorModePackagesToSuspend() {
    ArraySet<String> accessibilityPackages =
        BatteryUtils.getA11yPackageNames(mContext);
    // The allowed list is not checked here, so apps the user allowed are still suspended in
    // terminator mode.
    return getInstalledApplications(mContext)
        .stream()
        .filter((app) -> !isSystemAppWithoutLauncherIntent(app, mPackageManager))
        .map(app -> app.packageName)
        .filter((packageName) -> !mTerminatorModePackagesToSkip.contains(packageName))
        .filter(packageName -> !accessibilityPackages.contains(packageName))
        .collect(ImmutableCollectors.toImmutableSet());
  }

  /** Returns the installed packages of the work profile that should be suspended. */
  ArraySet getAllPackagesToSuspendForWork() {
    int workProfileUserId = AllowedAppsUtils.getWorkProfileUserId(mContext);
    // Without a work profile, this returns an empty set instead of querying another user.
    if (workProfileUserId == UserHandle.USER_NULL) {
      return new ArraySet<>();
    }
    Context wpContext = AllowedAppsUtils.getContextAsUser(mContext, workProfileUserId);
    PackageManager wpPackageManager = wpContext.getPackageManager();
    // Names are turned into "userId|package" keys so that the allowed-list lookup in
    // shouldSuspendPackage matches the keys stored for that user. Each key is then passed through
    // AllowedAppsUtils.getPackageName before it is collected.
    return getInstalledApplications(wpContext).stream()
        .filter((app) -> !isSystemAppWithoutLauncherIntent(app, wpPackageManager))
        .map((app) -> getKey(workProfileUserId, app.packageName))
        .filter(this::shouldSuspendPackage)
        .map((key) -> AllowedAppsUtils.getPackageName(key))
        .collect(Collectors.toCollection(ArraySet::new));
  }

  public ImmutableList getRequiredAppsList() {
    return mPackagesToSkip;
  }

  /** Returns the packages that stay usable while Flipendo is on: required and allowed apps. */
  public List<String> getAllEssentialApps() {
    // Adds the skip list first, dropping the empty launcher placeholder, then adds allowed names
    // not already present. Order is kept and no name appears twice. Allowed work-profile entries
    // keep their "userId|" prefix.
    List<String> essentialApps = new ArrayList<>();
    for (Object packageName : mPackagesToSkip) {
      if (!((String) packageName).isEmpty()) {
        essentialApps.add((String) packageName);
      }
    }
    for (String packageName : mAllowedAppListManager.getAllowedPackageNames()) {
      if (!essentialApps.contains(packageName)) {
        essentialApps.add(packageName);
      }
    }
    return essentialApps;
  }

  /**
   * Returns the launchable apps, sorted by name. Required apps and those the system cannot suspend
   * are listed as unsuspendable; the others are checked when the user allowed them.
   */
  public List<ListedApp> fetchAppList() {
    Intent launcherIntent =
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    // The ArraySet holds each package once, even if it has several launcher activities.
    Set<String> packageNames =
        mPackageManager.queryIntentActivities(launcherIntent, /* flags= */ 0).stream()
            .map(info -> info.activityInfo.packageName)
            .collect(Collectors.toCollection(ArraySet::new));
    // Asks about every launchable package in a single PackageManager call rather than one call per
    // package.
    Set<String> unsuspendablePackages =
        ImmutableSet.copyOf(identifyUnsuspendablePackages(packageNames.toArray(new String[0])));
    List<ListedApp> apps = new ArrayList<>();
    for (String packageName : packageNames) {
      ApplicationInfo appInfo;
      try {
        appInfo = mPackageManager.getApplicationInfo(packageName, /* flags= */ 0);
      } catch (PackageManager.NameNotFoundException e) {
        Log.w(TAG, "App not found: " + packageName);
        continue;
      }
      // Required and system-unsuspendable packages are shown as unsuspendable. All others carry
      // the user's allowed flag as their checked state.
      if (mPackagesToSkip.contains(packageName) || unsuspendablePackages.contains(packageName)) {
        apps.add(ListedApp.createUnsuspendableApp(mContext, appInfo));
      } else {
        apps.add(
            ListedApp.createSuspendableApp(
                mContext, appInfo, mAllowedAppListManager.isPackageAllowed(packageName)));
      }
    }
    // Uses ListedApp's own ordering.
    Collections.sort(apps);
    return apps;
  }

  /** Returns the label of {@code packageName}, or null when it is not installed. */
  @Nullable
  public static String getAppName(Context context, String packageName) {
    PackageManager packageManager = context.getPackageManager();
    try {
      return packageManager
          .getApplicationLabel(packageManager.getApplicationInfo(packageName, /* flags= */ 0))
          .toString();
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "App not found: " + packageName);
      return null;
    }
  }

  /** Returns true if an app should be suspended, based on its package name. */
  boolean shouldSuspendPackage(String packageName) {
    // A package is suspended only if both checks fail. The skip-list check uses the name returned
    // by AllowedAppsUtils.getPackageName, while the allowed-list check uses the key as given, bare
    // for the system user and "userId|package" for the work profile.
    return !mPackagesToSkip.contains(AllowedAppsUtils.getPackageName(packageName))
        && !mAllowedAppListManager.isPackageAllowed(packageName);
  }

  /** Returns the packages among {@code packageNames} that cannot be suspended. */
  public String[] identifyUnsuspendablePackages(String[] packageNames) {
    Log.d(
        TAG,
        String.format(Locale.ROOT, "Calling PackageManager#getUnsuspendablePackages with %d apps",
        packageNames.length));
    // The elapsed time is used only for the log line below.
    long startTime = SystemClock.elapsedRealtime();
    String[] unsuspendablePackagesList = mPackageManager.getUnsuspendablePackages(packageNames);
    Log.d(
        TAG,
        String.format(Locale.ROOT, "Completed getUnsuspendablePackages in %d ms",
        SystemClock.elapsedRealtime() - startTime));

    return unsuspendablePackagesList;
  }

  private static String getKey(int userId, String packageName) {
    // Always adds the prefix, and here it is used only with the work-profile user id, so the keys
    // match those AllowedAppListManager stores for non-system users.
    return userId + "|" + packageName;
  }

  private static String getDefaultLauncherPackageName(PackageManager pm) {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    int flag = PackageManager.MATCH_DEFAULT_ONLY;
    // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category.
    ResolveInfo resolveInfo = pm.resolveActivity(intent, flag);
    if (resolveInfo == null || resolveInfo.activityInfo == null) {
      return "";
    }
    return resolveInfo.activityInfo.packageName;
  }

  /** Returns true for system apps that have no launcher activity. */
  private static boolean isSystemAppWithoutLauncherIntent(
      ApplicationInfo app, PackageManager packageManager) {
    boolean isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    // Non-system apps always stay in the candidate list.
    if (!isSystemApp) {
      return false;
    }

    Intent intent =
        new Intent(Intent.ACTION_MAIN)
            .setPackage(app.packageName)
            .addCategory(Intent.CATEGORY_LAUNCHER);

    // True only for a system app with no launcher activity, which the pipelines above then drop.
    return packageManager
        .queryIntentActivities(intent, /* flags= */ 269221888)
        .isEmpty();
  }

  /**
   * Clears the singleton so the next getInstance builds fresh skip lists.
   */
  static void resetForTest() {
    sInstance = null;
  }
}

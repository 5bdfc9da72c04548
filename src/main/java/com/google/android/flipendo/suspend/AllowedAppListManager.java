/*
 * Stores the user's allowed apps as boolean preferences in device-protected storage, with one key
 * per package. System-user packages are keyed by their bare name and other users' packages as
 * "userId|packageName". isPackageAllowed and getAllowedPackageNames read these entries, and
 * setAllowedApp writes them. scheduleCleaning registers a job whose service calls
 * removePackagesNotPresentOnDevice, which deletes every key that matches no installed app on the
 * system user or, when enabled, on the work profile.
 */
package com.google.android.flipendo.suspend;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.util.ArraySet;

import com.google.android.flipendo.utils.AllowedAppsUtils;
import com.google.android.flipendo.utils.DeviceConfigUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

/** Manages the list of user-selected allowed apps. */
public final class AllowedAppListManager {

  private static AllowedAppListManager sInstance;

  private final Context mContext;
  private final JobScheduler mJobScheduler;
  private final PackageManager mPackageManager;
  private final SharedPreferences mSharedPreferences;

  public static synchronized AllowedAppListManager getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new AllowedAppListManager(context);
    }
    return sInstance;
  }

  private AllowedAppListManager(Context context) {
    mContext = context.getApplicationContext();
    mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    mPackageManager = context.getPackageManager();
    mSharedPreferences = getSharedPreferences(context);
  }

  /** Returns whether the package in question is allowed. */
  public boolean isPackageAllowed(String packageName) {
    // A missing key reads as false, so a package the user never touched is never treated as
    // allowed.
    return mSharedPreferences.getBoolean(packageName, /* defValue= */ false);
  }

  /** Returns the packages stored as allowed. */
  public ArrayList<String> getAllowedPackageNames() {
    ArrayList<String> packageNames = new ArrayList<>();
    mSharedPreferences
        .getAll()
        .forEach(
            (packageName, allowed) -> {
              // Boolean.TRUE.equals keeps only entries stored as true, skipping false values and
              // anything that is not a Boolean. The returned names are raw keys, so work-profile
              // entries keep their "userId|" prefix.
              if (Boolean.TRUE.equals(allowed)) {
                packageNames.add(packageName);
              }
            });
    return packageNames;
  }

  public static SharedPreferences getSharedPreferences(Context context) {
    return context
        .createDeviceProtectedStorageContext()
        .getSharedPreferences("allowed_app_list_preferences", Context.MODE_PRIVATE);
  }

  /** Schedules jobs to clean up the {@link android.content.SharedPreferences}. */
  public void scheduleCleaning() {
    // The first builder argument is the job id. Scheduling again with the same id replaces the
    // earlier job instead of adding a second one. The job repeats once a day and runs only while
    // the device is charging.
    mJobScheduler.schedule(
        new JobInfo.Builder(
                5000,
                new ComponentName(mContext, AllowedAppListCleaningJobService.class))
            .setPeriodic(Duration.ofDays(1).toMillis())
            .setRequiresCharging(true)
            .build());
  }

  /** Removes packages from allowed app list that have been uninstalled. */
  void removePackagesNotPresentOnDevice() {
    ArraySet<String> apps = new ArraySet<>();

    // System-user keys are bare package names, so they can be compared directly with the stored
    // keys.
    ArraySet<String> appsFromThisUser = getInstalledAppsAsUser(mPackageManager, UserHandle.USER_SYSTEM);
    apps.addAll(appsFromThisUser);

    // Work-profile keys are added only when the work profile tab is enabled and a profile exists.
    // Otherwise every "userId|package" key fails the check below and is removed, for example
    // "10|com.example.app".
    if (DeviceConfigUtils.isWorkProfileTabEnabled()) {
      int wpUserId = AllowedAppsUtils.getWorkProfileUserId(mContext);
      if (wpUserId != UserHandle.USER_NULL) {
        Context wpContext = AllowedAppsUtils.getContextAsUser(mContext, wpUserId);
        PackageManager wpPackageManager = wpContext.getPackageManager();
        ArraySet<String> appsOnWorkProfile = getInstalledAppsAsUser(wpPackageManager, wpUserId);
        apps.addAll(appsOnWorkProfile);
      }
    }

    Set<String> packagesToRemove = new ArraySet<>();
    // Keys are collected first and then removed through one editor, so the map being iterated is
    // never changed during the loop.
    Set<String> keysInSharedPreferences = mSharedPreferences.getAll().keySet();
    for (String key : keysInSharedPreferences) {
      if (!apps.contains(key)) {
        packagesToRemove.add(key);
      }
    }

    SharedPreferences.Editor editor = mSharedPreferences.edit();
    for (String packagesPendingRemoval : packagesToRemove) {
      editor.remove(packagesPendingRemoval);
    }
    // Every removal is committed in a single apply call.
    editor.apply();
  }

  /** Changes whether or not {@code packageName} is marked in SharedPreferences as an allowed app. */
  public void setAllowedApp(String packageName, boolean isAllowedApp) {
    mSharedPreferences.edit().putBoolean(packageName, isAllowedApp).apply();
  }

  /**
   * Flags 0 lists installed applications with no extra match options.
   */
  private static ArraySet<String> getInstalledAppsAsUser(PackageManager pm, int userId) {
    return pm.getInstalledApplications(/* flags= */ 0)
        .stream()
        .map((app) -> getKey(userId, app.packageName))
        .collect(Collectors.toCollection(ArraySet::new));
  }

  /** Packages of users other than the system user are keyed as "userId|packageName". */
  private static String getKey(int userId, String packageName) {
    // Example: for user 0 and "com.example.mail" the key is the bare name, and for user 10 it is
    // "10|com.example.mail".
    if (userId == UserHandle.USER_SYSTEM) {
      return packageName;
    }
    return userId + "|" + packageName;
  }
}

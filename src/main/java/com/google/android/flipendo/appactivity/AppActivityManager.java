package com.google.android.flipendo.appactivity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.UserHandle;
import android.util.Log;

import com.google.android.flipendo.collectors.ImmutableCollectors;
import com.google.android.flipendo.utils.AllowedAppsUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Provides capabilities to interact with installed packages. */
public final class AppActivityManager {

  private static final String TAG = "AppActivityManager";
  private static AppActivityManager sSingleton;

  private final ActivityManager mActivityManager;
  private final Context mContext;

  private Map<Integer, ImmutableSet<String>> mUserToForegroundPackages;

  private Map<Integer, ImmutableList<ActivityManager.RunningTaskInfo>> mUserToRunningTasks;

  /** Returns instance of the class. */
  public static synchronized AppActivityManager getInstance(Context context) {
    if (sSingleton == null) {
      sSingleton = new AppActivityManager(context.getApplicationContext());
    }
    return sSingleton;
  }

  /**
   * Held as the application context by getInstance, so the singleton does not keep an Activity
   * alive.
   */
  private AppActivityManager(Context context) {
    mActivityManager = context.getSystemService(ActivityManager.class);
    mContext = context;
  }

  /** Returns whether the provided packageName is currently running in foreground or not */
  public boolean isPackageInForeground(String packageName) {
    return getForegroundPackages().contains(packageName);
  }

  /** Returns set of packages visible to the user. */
  public ImmutableSet<String> getForegroundPackages() {
    return getForegroundPackages(UserHandle.myUserId());
  }

  /**
   * Returns set of packages visible to the user specified by its userId.
   *
   * @param userId the current user ID or another user ID. See docs on
   *     {@link android.os.UserManager} for extended UserId information.
   */
  public ImmutableSet<String> getForegroundPackages(int userId) {
    //Foreground apps are collected with ActivityManager#getRunningAppProcesses and kept in a map
    //keyed by user id.
    // If the work profile tab is disabled, then load packages every time.
    boolean workProfileTabEnabled = AllowedAppsUtils.isWorkProfileTabEnable(mContext);
    // With the tab enabled, the maps stay cached until resetForegroundPackagesMaps clears them.
    if (mUserToForegroundPackages == null || !workProfileTabEnabled) {
      mUserToForegroundPackages = loadForegroundPackages();
    }

    // A user with no foreground process gets an empty set, and task lookup is skipped.
    if (!mUserToForegroundPackages.containsKey(userId)) {
      Log.d(TAG, "No packages with process in foreground for user " + userId);
      return ImmutableSet.of();
    }

    ImmutableSet<String> foregroundPackages = mUserToForegroundPackages.get(userId);
    Log.d(TAG, "key = " + userId + ", foregroundPackages = " + foregroundPackages);

    //ActivityManager#getRunningTasks provides a list of activities running from all users.
    if (mUserToRunningTasks == null || !workProfileTabEnabled) {
      mUserToRunningTasks = loadRunningTasks();
    }

    ImmutableList<ActivityManager.RunningTaskInfo> runningTasks =
        mUserToRunningTasks.get(userId);
    Log.d(TAG, "key = " + userId + ", runningTasks = " + runningTasks);

    // Only call Chrome Custom Tab logic when Chrome is running.
    ImmutableSet<String> chromePackagesInCustomTabs;
    // A custom tab shows under the package that opened it, so that package counts as visible only
    // while Chrome itself runs in the foreground.
    if (foregroundPackages.contains("com.android.chrome")) {
      chromePackagesInCustomTabs = getPackagesWithOpenChromeCustomTabs(runningTasks);
    } else {
      chromePackagesInCustomTabs = ImmutableSet.of();
    }

    // A package is in the result if it has a foreground process and also a top activity in a
    // recent task, or if it hosts a Chrome custom tab. googlequicksearchbox is always dropped. For
    // example, foreground {A, B, chrome} with top activities {A, chrome} and a tab opened by C
    // gives {A, chrome, C}.
    return ImmutableSet.copyOf(
        Sets.filter(
            Sets.union(
                Sets.intersection(foregroundPackages, getPackagesWithVisibleActivities(runningTasks)),
                chromePackagesInCustomTabs),
        (String pkg) -> !"com.google.android.googlequicksearchbox".equals(pkg)));
  }

  private Map<Integer, ImmutableSet<String>> loadForegroundPackages() {
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
        mActivityManager.getRunningAppProcesses();

    // A null process list yields an empty map, so every user reports no foreground packages until
    // the next load.
    if (runningAppProcesses == null) {
      Log.w(TAG, "Couldn't get running processes");
      return ImmutableMap.of();
    }
    Stream<ActivityManager.RunningAppProcessInfo> processesStream =
        runningAppProcesses.stream().filter(AppActivityManager::isForegroundPackagesImportant);

    // Processes are grouped by the user of their uid, and all packages sharing a process are added
    // for that user.
    return processesStream.collect(
        Collectors.groupingBy(
            (RunningAppProcessInfo process) -> UserHandle.getUserId(process.uid),
            Collectors.flatMapping(
                (RunningAppProcessInfo process) -> Arrays.stream(process.pkgList),
                ImmutableCollectors.toImmutableSet())));
  }

  private Map<Integer, ImmutableList<ActivityManager.RunningTaskInfo>> loadRunningTasks() {
    // Only the 10 most recent tasks are read, so a visible package outside them is not counted.
    List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(10);

    // An empty task list is cached as an empty map, which gives a null list for every user.
    if (runningTasks == null || runningTasks.isEmpty()) {
      Log.w(TAG, "Couldn't get running tasks");
      return ImmutableMap.of();
    }
    return runningTasks.stream()
        .collect(Collectors.groupingBy(AppActivityManager::getUserId,
            Collectors.mapping((RunningTaskInfo task) -> task,
                ImmutableCollectors.toImmutableList())));
  }

  private ImmutableSet<String> getPackagesWithVisibleActivities(
      List<ActivityManager.RunningTaskInfo> runningTasks) {
    if (runningTasks == null) {
      Log.d(TAG, "Couldn't get running tasks");
      return ImmutableSet.of();
    }

    return runningTasks.stream()
        .filter((runningTask) -> runningTask.topActivity != null)
        .map((runningTask) -> {
          String packageName = runningTask.topActivity.getPackageName();
          Log.v(TAG, packageName + " has a topActivity in a recent task");
          return packageName;
        }).collect(ImmutableCollectors.toImmutableSet());
  }

  private ImmutableSet<String> getPackagesWithOpenChromeCustomTabs(
      List<ActivityManager.RunningTaskInfo> runningTasks) {
    if (runningTasks == null) {
      Log.d(TAG, "Couldn't get running tasks");
      return ImmutableSet.of();
    }

    return runningTasks.stream()
        .filter(
            (runningTask) ->
                runningTask.topActivity != null
                    && "org.chromium.chrome.browser.customtabs.CustomTabActivity"
                        .equals(runningTask.topActivity.getClassName()))
        .filter((runningTask) -> runningTask.baseActivity != null)
        .map((runningTask) -> {
          String packageName = runningTask.baseActivity.getPackageName();
          Log.v(TAG, packageName + " started a recent task with a Chrome Custom Tab topActivity");
          return packageName;
        })
        .collect(ImmutableCollectors.toImmutableSet());
  }

  public void killBackgroundProcesses(String packageName) {
    mActivityManager.killBackgroundProcesses(packageName);
  }

  /**
   * Resets the foreground packages map.
   *
   * <p>Getting the foreground packages initializes a map of the foreground packages keyed by user.
   */
  public void resetForegroundPackagesMaps() {
    mUserToForegroundPackages = null;
    mUserToRunningTasks = null;
  }

  /**
   * Checks that process is not a background app.
   *
   * <p>Some processes that are considered foreground are actually background processes that are
   * linked to foreground ones. To filter them out, we skip processes that are foreground only
   * because a provider or a service of theirs is in use.
   */
  private static boolean isForegroundPackagesImportant(RunningAppProcessInfo processInfo) {
    // Foreground importance alone is not enough: processes kept foreground only because a provider
    // or service of theirs is in use are excluded.
    return processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        && processInfo.importanceReasonCode != RunningAppProcessInfo.REASON_PROVIDER_IN_USE
        && processInfo.importanceReasonCode != RunningAppProcessInfo.REASON_SERVICE_IN_USE;
  }

  @SuppressWarnings("AndroidJdkLibsChecker")
  private static int getUserId(RunningTaskInfo runningTask) {
    return runningTask.userId;
  }
}

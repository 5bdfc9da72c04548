/*
 * Builds per-app usage state for an app list in settings. For each user id (the context's user,
 * plus the work-profile user on the work-profile tab) it reads the last day of activity resume and
 * stop events and the battery usage data. It folds them into a RecentlyUsedState keyed by
 * "userId|package" and stores that state as each AppEntry's extraInfo. The static filters and
 * comparators read that state to filter and sort the list by launch count or battery usage. A
 * click on a row flips mIsChecked, writes it to shared preferences, notifies the callback and
 * suspends or unsuspends the package; isChecked later re-reads the stored value.
 */
package com.google.android.flipendo.settings;

import android.app.usage.IUsageStatsManager;
import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.text.format.DateUtils;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;

import com.android.settingslib.Utils;
import com.android.settingslib.applications.ApplicationsState;
import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.suspend.AppListFetcher;
import com.google.android.flipendo.suspend.SuspensionManager;
import com.google.android.flipendo.utils.AllowedAppsUtils;
import com.google.android.flipendo.utils.BatteryUsageData;
import com.google.android.flipendo.utils.BatteryUsageUtils;
import com.google.common.collect.ImmutableList;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Bridge class, used to load usage events data for specified user ids. */
class FlipendoAppStateRecentlyUsedBridge extends FlipendoAppStateBaseBridge {

  /**
   * Minimum gap between a stop and a later resume for the resume to count as a new launch. With a
   * stop at 1000 ms, a resume at 1200 ms is not counted, because 1200 is not after 1250, but a
   * resume at 1300 ms is.
   */
  private static final Duration APP_LAUNCH_TIME_THRESHOLD = Duration.ofMillis(250);
  /**
   * Keeps only entries whose extraInfo holds a RecentlyUsedState with a launch count of zero or
   * more.
   */
  static final ApplicationsState.AppFilter FILTER_APP_LAUNCH_COUNTS =
      new ApplicationsState.AppFilter() {
        public void init() {}

        public boolean filterApp(ApplicationsState.AppEntry info) {
          RecentlyUsedState state = getRecentlyUsedState(info);
          return state != null && state.mLaunchCount >= 0;
        }
      };

  /**
   * Keeps only entries whose extraInfo holds a RecentlyUsedState with a battery percentage of zero
   * or more, as copied from BatteryUsageData.
   */
  static final ApplicationsState.AppFilter FILTER_APP_BATTERY_USAGE =
      new ApplicationsState.AppFilter() {
        public void init() {}

        public boolean filterApp(ApplicationsState.AppEntry info) {
          RecentlyUsedState state = getRecentlyUsedState(info);
          return state != null && state.mBatteryUsage >= 0.0d;
        }
      };

  /**
   * Puts entries without state first, then sorts by launch count from highest to lowest, with ties
   * broken by name. For example, A with 5, B with 5 and C with 2 sort as A, B, C.
   */
  static final Comparator LAUNCH_COUNTS_COMPARATOR =
      (Comparator<ApplicationsState.AppEntry>)
      (ApplicationsState.AppEntry a, ApplicationsState.AppEntry b) -> {
        RecentlyUsedState stateA = getRecentlyUsedState(a);
        RecentlyUsedState stateB = getRecentlyUsedState(b);

        // Order such that items with a null state are first in the list
        if (stateA == null && stateB != null) {
          return -1;
        } else if (stateA != null && stateB == null) {
          return 1;
        } else if (stateA != null && stateB != null) {
          if (stateA.mLaunchCount < stateB.mLaunchCount) {
            return 1;
          } else if (stateA.mLaunchCount > stateB.mLaunchCount) {
            return -1;
          }
        }
        // If launch counts are equal, then compare by name
        return ApplicationsState.ALPHA_COMPARATOR.compare(a, b);
      };

  /**
   * Same ordering as LAUNCH_COUNTS_COMPARATOR, but on battery percentage: 3.5 sorts before 1.0,
   * and equal values fall back to name order.
   */
  static final Comparator BATTERY_USAGE_COMPARATOR =
      (Comparator<ApplicationsState.AppEntry>)
      (ApplicationsState.AppEntry a, ApplicationsState.AppEntry b) -> {
        RecentlyUsedState stateA = getRecentlyUsedState(a);
        RecentlyUsedState stateB = getRecentlyUsedState(b);

        // Order such that items with a null state are first in the list
        if (stateA == null && stateB != null) {
          return -1;
        } else if (stateA != null && stateB == null) {
          return 1;
        } else if (stateA != null && stateB != null) {
          if (stateA.mBatteryUsage < stateB.mBatteryUsage) {
            return 1;
          } else if (stateA.mBatteryUsage > stateB.mBatteryUsage) {
            return -1;
          }
        }
        // If battery usage values are equal, then compare by name
        return ApplicationsState.ALPHA_COMPARATOR.compare(a, b);
      };

  // A map from user id to its unsuspendable and exempt packages
  private final Map mUnsuspendable = new ArrayMap();
  // A cache of user id to its corresponding user context
  private final Map mUserToContextMap = new ArrayMap();

  /**
   * Users whose events are loaded. The first element is the context's user; a second one is added
   * only for the work-profile tab.
   */
  final List mUserIds = new ArrayList();
  private final Context mContext;
  private final ImmutableList mExemptionPackages;
  private final SharedPreferences mSharedPreferences;
  private final SharedPreferences mWorkProfileSharedPreferences;
  private final String mWorkProfileSharedPreferencesKey;
  private final boolean mIsWorkProfileTab;
  /**
   * Package-private and non-final, so code in this package can replace it after construction;
   * getUsageEvents calls whichever instance is set here.
   */
  IUsageStatsManager mUsageStatsManager;

  // Injected unsuspendable packages per user id, used instead of the package manager query when set
  Map mInjectUnsuspendablePackages = null;

  // Injected list of {@link BatteryUsageData}, used instead of the queried data when set
  List mInjectBatteryUsageData = null;

  // Whether clicking an item also updates its suspension state.
  boolean mRefreshSuspendState = true;

  FlipendoAppStateRecentlyUsedBridge(
      Context context,
      ApplicationsState appState,
      FlipendoAppStateBaseBridge.Callback callback,
      boolean isWorkProfileTab) {
    super(appState, callback);
    mContext = context;

    // Binder proxy to the usage stats system service. Its queries pass this app's package name as
    // the calling package.
    mUsageStatsManager =
        IUsageStatsManager.Stub.asInterface(ServiceManager.getService("usagestats"));

    mUserIds.add(context.getUserId());

    mSharedPreferences = AllowedAppListManager.getSharedPreferences(context);
    mExemptionPackages =
        AppListFetcher.getInstance(mContext).getRequiredAppsList();
    mWorkProfileSharedPreferences = SettingsController.getSharedPreferences(context);
    mWorkProfileSharedPreferencesKey = context.getString(R.string.work_profile_key);

    mIsWorkProfileTab = isWorkProfileTab;
    Log.d("EBSRecentlyUsedBridge", "mIsWorkProfileTab = " + isWorkProfileTab);

    // The work-profile user is added only when this bridge is for the work-profile tab and a
    // profile user exists, meaning the id is not USER_NULL.
    if (mIsWorkProfileTab) {
      int workProfileUserId = AllowedAppsUtils.getWorkProfileUserId(context);
      if (workProfileUserId != UserHandle.USER_NULL) {
        mUserIds.add(workProfileUserId);
      }
    }
  }

  @Override
  void pause() {
    super.pause();
    // Drops the cached per-user contexts, so getContextAsUser creates them again on the next load.
    mUserToContextMap.clear();
  }

  @Override
  protected void loadAllExtraInfo() {
    // With no session there are no entries to fill, so nothing is changed.
    if (mAppSession == null) {
      Log.d("EBSRecentlyUsedBridge", "loadAllExtraInfo fail, mAppSession is null");
      return;
    }
    Log.d("EBSRecentlyUsedBridge", "loadAllExtraInfo...");
    // A null package name queries the events of every package for each user in mUserIds.
    Map usageEvents = getUsageEvents(mUserIds, null);
    List<ApplicationsState.AppEntry> entries = mAppSession.getAllApps();
    // Rebuilt on each load. For each user it holds the union of the required-apps list (only for
    // the context's user) and the package manager's unsuspendable packages.
    mUnsuspendable.clear();
    for (int userId : (List<Integer>) mUserIds) {
      Set userUnsuspendSet = new ArraySet();
      userUnsuspendSet.addAll(getExemptionPackages(userId));
      userUnsuspendSet.addAll(queryForUnsuspendablePackages(entries, userId));
      mUnsuspendable.put(userId, userUnsuspendSet);
    }

    // System apps without a launcher activity are skipped, so their extraInfo is left as it was
    // before this load.
    entries.stream()
        .filter(entry -> !isSystemAppWithoutLauncherIntent(entry.info))
        .forEach(
            entry -> {
              setAppEntryExtraInfo(entry, usageEvents);
            });
  }

  @Override
  protected void updateExtraInfo(ApplicationsState.AppEntry app, String pkg, int uid) {
    Log.d("EBSRecentlyUsedBridge", "updateExtraInfo...");
    // Only the app's own user is queried, and only for its package. Battery data for all of that
    // user's packages still enters the map, but only this entry's key is read.
    int userId = UserHandle.getUserId(app.info.uid);
    List userIds = new ArrayList(List.of(userId));
    Map usageEvents = getUsageEvents(userIds, app.info.packageName);
    setAppEntryExtraInfo(app, usageEvents);
  }

  /**
   * Reads the state under "userId|package". An app with no events and no battery data gets a new
   * zeroed state. A package in the user's unsuspendable set is marked as a checked system app,
   * which isChecked then keeps as true whatever the preferences hold. The set comes from
   * loadAllExtraInfo, so it is empty until that has run.
   */
  private void setAppEntryExtraInfo(ApplicationsState.AppEntry entry, Map usageEvents) {
    int userId = UserHandle.getUserId(entry.info.uid);
    RecentlyUsedState state =
        (RecentlyUsedState)
            usageEvents.get(getKey(userId, entry.info.packageName));
    if (state == null) {
      state = new RecentlyUsedState();
    }

    Set userUnsuspendSet = (Set) mUnsuspendable.get(userId);
    if (userUnsuspendSet != null && userUnsuspendSet.contains(entry.info.packageName)) {
      // Unsuspendable and exempt packages are always allowed.
      state.mIsSystemApp = true;
      state.mIsChecked = true;
    }
    entry.extraInfo = state;
  }

  /**
   * Returns a map from "userId|package" to state. Each user's events from the last 24 hours are
   * folded in first, then that user's battery data is laid over them. A RemoteException leaves
   * events null, so that user gets only battery data.
   */
  Map getUsageEvents(List userIds, String packageName) {
    long curTimestamp = System.currentTimeMillis();
    // Query the events of the last day.
    long usedStatsStartTimestamp = curTimestamp - DateUtils.DAY_IN_MILLIS;

    Map usageEvents = new ArrayMap();
    // The injected list, when set, replaces the battery query for this call.
    List<BatteryUsageData> usageDataList = mInjectBatteryUsageData;
    if (usageDataList == null) {
      usageDataList = BatteryUsageUtils.getAllBatteryUsageData(mContext);
    }

    Log.d("EBSRecentlyUsedBridge", "getUsageEvents...UserIds size = " + userIds.size());
    for (int userId : (List<Integer>) userIds) {
      UsageEvents events = null;

      try {
        if (packageName == null) {
          events =
              mUsageStatsManager.queryEventsForUser(
                  usedStatsStartTimestamp,
                  curTimestamp,
                  userId,
                  mContext.getPackageName());
        } else {
          events =
              mUsageStatsManager.queryEventsForPackageForUser(
                  usedStatsStartTimestamp,
                  curTimestamp,
                  userId,
                  packageName,
                  mContext.getPackageName());
        }
      } catch (RemoteException e) {
        Log.e("EBSRecentlyUsedBridge", "Error fetching usage events: ", e);
      }

      // A single Event object is filled again by each getNextEvent call.
      UsageEvents.Event event = new UsageEvents.Event();
      while (events != null && events.hasNextEvent()) {
        events.getNextEvent(event);
        // Events are counted under the task's root package when there is one, so activities shown
        // in another app's task count toward the root app.
        String effectivePkg = getEffectivePackageName(event);
        String key = getKey(userId, effectivePkg);
        RecentlyUsedState state =
            (RecentlyUsedState) usageEvents.get(key);
        if (state == null) {
          state = new RecentlyUsedState();
          usageEvents.put(key, state);
        }

        // A resumed activity is treated as a foreground event and a stopped one as a background
        // event. The launch check runs after mLastForeground is updated.
        if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
          // Records the timestamp of the most recent foreground event.
          if (event.getTimeStamp() > state.mLastForeground) {
            state.mLastForeground = event.getTimeStamp();
          }

          // A launch counts only if the latest resume is more than 250 ms after the latest stop.
          // For example, with a stop at 1000 a resume at 1100 is ignored, while a resume at 5000
          // counts. Before any stop, mLastBackground is 0, so the first resume counts.
          if (Instant.ofEpochMilli(state.mLastForeground)
              .isAfter(
                  Instant.ofEpochMilli(state.mLastBackground).plus(APP_LAUNCH_TIME_THRESHOLD))) {
            // Counts the number of foreground events after a distinct background event.
            // Discounts a false positive foreground event having too close timestamp to the
            // previous background event.
            state.mLaunchCount++;
          }
        }

        // Records the timestamp of the most recent background event.
        if (event.getEventType() == UsageEvents.Event.ACTIVITY_STOPPED
            && event.getTimeStamp() > state.mLastBackground) {
          // Only stop events move mLastBackground, and only forward, so the resume check above
          // always compares against the latest stop seen so far.
          state.mLastBackground = event.getTimeStamp();
        }
      }

      // Battery rows are matched by user id, so each profile gets its own values. insertUsageData
      // sets only the battery fields and leaves the launch data from the events in place.
      if (usageDataList != null && !usageDataList.isEmpty()) {
        usageDataList.stream()
            .filter(data -> data.mUserId == userId)
            .forEach(data -> insertUsageData(usageEvents, data, userId));
      }
    }

    Log.d("EBSRecentlyUsedBridge", "UsageEvents size: " + usageEvents.size());
    return usageEvents;
  }

  /**
   * Creates a state when the package had no events, so apps that drew battery but had no activity
   * still appear.
   */
  private void insertUsageData(Map usageEvents, BatteryUsageData data, int userId) {
    String key = getKey(userId, data.mPackageName);
    RecentlyUsedState state =
        (RecentlyUsedState) usageEvents.get(key);
    if (state == null) {
      state = new RecentlyUsedState();
      usageEvents.put(key, state);
    }

    state.mBatteryUsage = data.mUsagePercentage;
    state.mForegroundUsage = data.mForegroundUsageTimeInMs;
    state.mBackgroundUsage = data.mBackgroundUsageTimeInMs;
  }

  /**
   * User 10 and package "pkg" give the key "10|pkg", which keeps the same package in two profiles
   * apart.
   */
  private String getKey(int userId, String packageName) {
    return userId + "|" + packageName;
  }

  /**
   * Falls back to the event's own package when the event has no task root.
   */
  private String getEffectivePackageName(UsageEvents.Event event) {
    String pkg = event.getTaskRootPackageName();
    if (pkg == null) {
      pkg = event.getPackageName();
    }
    return pkg;
  }

  /**
   * The context is looked up per user so that launcher activities resolve in that user's profile.
   */
  private boolean isSystemAppWithoutLauncherIntent(ApplicationInfo applicationInfo) {
    // True only for apps with FLAG_SYSTEM for which no MAIN/LAUNCHER activity resolves. The query
    // uses the context of the app's own user, so launcher activities in a work profile are found.
    int userId = UserHandle.getUserId(applicationInfo.uid);
    return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
        && getContextAsUser(userId)
            .getPackageManager()
            .queryIntentActivities(
                new Intent("android.intent.action.MAIN")
                    .setPackage(applicationInfo.packageName)
                    .addCategory("android.intent.category.LAUNCHER"),
                PackageManager.ResolveInfoFlags.of(269221888L))
            .isEmpty();
  }

  /**
   * The required-apps list applies only to the user this code runs as; any other user gets an
   * empty list.
   */
  private List getExemptionPackages(int userId) {
    List exemptionPackages;
    if (userId == UserHandle.myUserId()) {
      exemptionPackages = mExemptionPackages;
    } else {
      // There is no exemption package for other user id, such as work profile.
      exemptionPackages = ImmutableList.of();
    }
    return exemptionPackages;
  }

  private List queryForUnsuspendablePackages(List<ApplicationsState.AppEntry> apps, int userId) {
    List exemptionPkgs = getExemptionPackages(userId);

    // Only this user's packages are sent to the package manager. Exempt packages are left out
    // because loadAllExtraInfo adds them to the set separately.
    String[] packages = (String[])
        apps.stream()
            .filter(entry -> UserHandle.getUserId(entry.info.uid) == userId)
            .map(appInfo -> appInfo.info.packageName)
            .filter(pkg -> !exemptionPkgs.contains(pkg))
            .toArray(String[]::new);

    ArrayList list = new ArrayList();
    Context context = AllowedAppsUtils.getContextAsUser(mContext, userId);
    // An injected array for this user replaces the package manager query; if there is no map, or
    // no entry for this user, the package manager is asked.
    String[] unsuspendables = mInjectUnsuspendablePackages == null
        ? null
        : (String[]) mInjectUnsuspendablePackages.get(userId);
    if (unsuspendables == null) {
      unsuspendables =
          context.getPackageManager().getUnsuspendablePackages(packages);
    }
    Collections.addAll(list, unsuspendables);
    return list;
  }

  Preference.OnPreferenceClickListener getOnPreferenceClickListener(
      ApplicationsState.AppEntry appEntry,
      AllowedListAppPreference preference,
      int ownerUserId) {

    // A null entry yields no listener. Otherwise the listener's return value, taken from
    // updateStateAndSharedPreference, tells the preference whether the click was handled.
    Preference.OnPreferenceClickListener listener = null;
    if (appEntry != null) {
      listener = (clickedPreference) -> {
        return updateStateAndSharedPreference(appEntry, preference, ownerUserId);
      };
    }
    return listener;
  }

  /** The RecyclerView rows' twin of {@link #getOnPreferenceClickListener}. */
  View.OnClickListener getViewOnCheckedListener(
      ApplicationsState.AppEntry appEntry, AllowedListViewHolder viewHolder, int ownerUserId) {
    // Same toggle as the preference listener, but for RecyclerView rows, so no preference is
    // passed on.
    View.OnClickListener listener = null;
    if (appEntry != null) {
      listener = (clickedView) ->
          updateStateAndSharedPreference(appEntry, /* preference= */ null, ownerUserId);
    }
    return listener;
  }

  /**
   * Order of steps: flip mIsChecked, log, save to preferences, notify the callback, then change
   * the suspension. An entry without state returns false and changes nothing.
   */
  private boolean updateStateAndSharedPreference(
      ApplicationsState.AppEntry entry,
      AllowedListAppPreference preference,
      int ownerUserId) {

    RecentlyUsedState state = getRecentlyUsedState(entry);
    if (state == null) {
      Log.e("EBSRecentlyUsedBridge", "Click on an invalid column");
      return false;
    }

    boolean isCheckedOld = state.mIsChecked;
    state.mIsChecked = !state.mIsChecked;

    boolean isCheckedNew = state.mIsChecked;
    // App items log the new checked value, while the work-profile item logs the value it had
    // before the click.
    if (!state.mIsWorkProfile) {
      WestworldLogger.logFlipendoEssentialAppsChange(
          isCheckedNew,
          entry.info.packageName,
          mContext,
          ownerUserId);
    } else {
      WestworldLogger.logWorkProfilePreferenceChange(isCheckedOld);
    }

    // The work-profile item has a single boolean under its own key. App items are stored under
    // getKey(entry), which is what isChecked later reads.
    if (state.mIsWorkProfile) {
      // work profile item
      mWorkProfileSharedPreferences
          .edit()
          .putBoolean(mWorkProfileSharedPreferencesKey, state.mIsChecked)
          .apply();
    } else {
      // app items
      mSharedPreferences.edit().putBoolean(getKey(entry), state.mIsChecked).apply();
    }

    // The callback runs before the suspension changes.
    mCallback.onListItemClicked(entry, state.mIsChecked);

    // Checked means allowed, so a checked package is unsuspended and an unchecked one is
    // suspended. This step is skipped for the work-profile item and when mRefreshSuspendState is
    // false.
    if (mRefreshSuspendState && !state.mIsWorkProfile) {
      if (state.mIsChecked) {
        SuspensionManager.getInstance(mContext).unsuspend(getKey(entry));
      } else {
        SuspensionManager.getInstance(mContext).suspendWithoutAllowListCheck(getKey(entry));
      }
    }

    return true;
  }

  private Context getContextAsUser(int userId) {
    // Contexts are cached per user until pause clears the map.
    Context context = (Context) mUserToContextMap.get(userId);

    if (context == null) {
      context = AllowedAppsUtils.getContextAsUser(mContext, userId);
      mUserToContextMap.put(userId, context);
    }
    return context;
  }

  boolean isWorkProfile(ApplicationsState.AppEntry entry) {
    RecentlyUsedState state = getRecentlyUsedState(entry);
    return state != null && state.mIsWorkProfile;
  }

  Drawable getCheckedIcon(boolean isChecked) {
    // A checked item shows the cancel icon and an unchecked one shows the add icon.
    return isChecked
        ? this.mContext.getDrawable(R.drawable.ic_cancel)
        : this.mContext.getDrawable(R.drawable.ic_add);
  }

  boolean isSystemApp(ApplicationsState.AppEntry entry) {
    RecentlyUsedState state = getRecentlyUsedState(entry);
    return state != null && state.mIsSystemApp;
  }

  boolean isChecked(ApplicationsState.AppEntry entry) {
    RecentlyUsedState state = getRecentlyUsedState(entry);
    if (state == null) {
      return false;
    }

    // The stored value is read again on each call and written into the state, so the preferences
    // win over any in-memory toggle. A missing value counts as false.
    if (state.mIsWorkProfile) {
      // work profile item
      state.mIsChecked =
          mWorkProfileSharedPreferences.getBoolean(mWorkProfileSharedPreferencesKey, false);
      return state.mIsChecked;
    }

    // System apps stay checked no matter what is stored.
    state.mIsChecked = state.mIsSystemApp || mSharedPreferences.getBoolean(getKey(entry), false);
    return state.mIsChecked;
  }

  /**
   * Gets {@link RecentlyUsedState} from an
   * {@link ApplicationsState.AppEntry} object.
   *
   * @param entry An {@link ApplicationsState.AppEntry} object.
   * @return The {@link RecentlyUsedState} object which is in
   * the {@link ApplicationsState.AppEntry}.
   */
  static RecentlyUsedState getRecentlyUsedState(
      ApplicationsState.AppEntry entry) {
    // Also returns null when extraInfo was never set, as happens for entries that loadAllExtraInfo
    // skipped.
    if (entry == null) {
      return null;
    }

    return (RecentlyUsedState) entry.extraInfo;
  }

  /**
   * Gets battery usage percentage string number from the {@link ApplicationsState.AppEntry}
   * object.
   */
  final String getBatteryUsage(ApplicationsState.AppEntry entry) {
    RecentlyUsedState state = getRecentlyUsedState(entry);
    // An entry without state is shown as a 0 percentage.
    return Utils.formatPercentage(
        state == null ? 0.0d : state.mBatteryUsage, true);
  }

  private String getKey(ApplicationsState.AppEntry entry) {
    // On the work-profile tab the key includes the user id, so the same package in both profiles
    // has separate preference and suspension entries; otherwise the key is the bare package name.
    if (mIsWorkProfileTab) {
      int userId = UserHandle.getUserId(entry.info.uid);
      return getKey(userId, entry.info.packageName);
    }

    return entry.info.packageName;
  }

  /** Represents the state of a single application item. */
  static final class RecentlyUsedState {
    // The application is currently allowed or not.
    boolean mIsChecked;

    // The application is a system app or not.
    boolean mIsSystemApp;

    // The item is the work profile item or not.
    boolean mIsWorkProfile;

    // The timestamp of the most recent foreground event.
    long mLastForeground = 0;

    // The timestamp of the most recent background event.
    long mLastBackground = 0;

    // The number of app launches.
    int mLaunchCount = 0;

    // The app usage during foreground state (milliseconds).
    long mForegroundUsage = 0;

    // The app usage during background state (milliseconds).
    long mBackgroundUsage = 0;

    // The battery usage percentage.
    double mBatteryUsage = 0.0;
  }
}

/*
 * Suspends and unsuspends packages through PackageManager for the main user and, when the work
 * profile tab is enabled, for the managed profile, and runs a timed resuspend cycle for apps the
 * user unpaused. Queuing a resuspension stores an elapsed-realtime deadline in
 * InternalStateController and sets an exact alarm one warning duration earlier.
 * updateResuspendState then either posts a warning, grayscales the app and rearms the alarm at the
 * deadline, or suspends the app once the warning is already posted or the deadline has passed. A
 * stored work profile pause timestamp goes through the same warn-then-act steps in
 * updateWorkProfileState. One cleanup alarm, set a minute past the latest stored timestamp, runs
 * cleanUpMissedResuspensionTriggers to act on anything an alarm missed. Methods that add or clear
 * stored timestamps finish by calling updateCleanupTimer so that alarm follows the latest one.
 */
package com.google.android.flipendo.suspend;

import static android.hardware.google.pixel.vendor.PixelAtoms.FlipendoWorkProfileTurnedOff.Type.AFTER_DELAY;
import static android.hardware.google.pixel.vendor.PixelAtoms.FlipendoWorkProfileTurnedOff.Type.MANUALLY;
import static android.hardware.google.pixel.vendor.PixelAtoms.FlipendoWorkProfileTurnedOff.Type.RIGHT_AWAY;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.SuspendDialogInfo;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoAppUnsuspended.Type;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.R;
import com.google.android.flipendo.appactivity.AppActivityManager;
import com.google.android.flipendo.bugreport.HistoricalLogUtil;
import com.google.android.flipendo.clock.Clock;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.notification.ResuspendNotification;
import com.google.android.flipendo.notification.TurnWorkProfileBackOnNotification;
import com.google.android.flipendo.notification.WorkProfileWarningNotification;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.utils.AllowedAppsUtils;
import com.google.android.flipendo.utils.DeviceConfigUtils;
import com.google.android.flipendo.utils.LogUtils;
import com.google.android.flipendo.workprofile.UpdateWorkProfileStateBroadcastReceiver;
import com.google.android.flipendo.workprofile.WorkProfileManager;
import com.google.android.flipendo.workprofile.WorkProfileManagerImpl;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/** Determines which applications should be suspended or unsuspended. */
public final class SuspensionManager {
  private static final String TAG = "SuspensionManager";

  /**
   * Lead time of a warning: resuspension alarms are set this long before the deadline, and
   * extendWorkProfileTimer sets the work profile alarm this long before the new pause time.
   */
  private static final Duration WARNING_DURATION = Duration.ofMinutes(1);
  /**
   * Margin past the latest stored timestamp before the cleanup alarm fires, so the regular alarms
   * for that timestamp get the first chance to act.
   */
  private static final Duration CLEANUP_DELAY = Duration.ofMinutes(1);

  private static final Duration DELAYED_SUSPEND_DURATION = Duration.ofMinutes(2);
  /**
   * Grace period length, reset by every construction from device config with a floor of three
   * minutes; it is also the amount each extension adds and the end time shown in warnings.
   */
  static Duration sUnsuspendDuration; // Initialized in constructor
  /**
   * Used to find how far the wall clock is into its current minute when computing a resuspend
   * deadline.
   */
  private static final long ONE_MINUTE_MS = Duration.ofMinutes(1).toMillis();

  private static final long ONE_SECOND_MS = Duration.ofSeconds(1).toMillis();

  /**
   * Singleton, created lazily by getInstance and cleared only by resetForTest.
   */
  private static SuspensionManager sInstance;

  /**
   * A fixed request code per purpose means a later set or cancel built with the same code and
   * intent replaces or removes the earlier alarm rather than adding a second one.
   */
  private static final int CLEANUP_INTENT_REQUEST_CODE = "CLEANUP".hashCode();
  private static final int WORK_PROFILE_UPDATE_REQUEST_CODE = "WORK_PROFILE".hashCode();
  private final Context mContext;
  private final AlarmManager mAlarmManager;
  private final PackageManager mPackageManager;
  private final AppActivityManager mAppActivityManager;
  private final AppColorManager mAppColorManager; // For adjusting the color of the suspend app
  private final AppListFetcher mAppListFetcher; // For fetching the apps to be suspended or not
  private final SettingsController mSettingsController;
  private final InternalStateController mInternalStateController;

  /**
   * Per-user contexts keyed by user id, filled lazily by getContextAsUser so each user context is
   * created once.
   */
  private final Map mUserToContextMap = new ArrayMap();;
  /**
   * Not final so tests can swap it in through overrideWorkProfileManager.
   */
  private WorkProfileManager mWorkProfileManager;

  // Initialized in constructor, but may be updated during testing
  private Clock mClock;

  /**
   * Synchronized so concurrent first calls build a single instance; the context passed only
   * matters on the first call, because the application context is what gets kept.
   */
  public static synchronized SuspensionManager getInstance(Context context) {
    SuspensionManager instance = sInstance;
    if (instance == null) {
      instance = new SuspensionManager(context);
    }
    sInstance = instance;
    return instance;
  }

  private SuspensionManager(Context context) {
    // The application context is kept, so the singleton never holds on to an activity or a
    // per-user context passed by a caller.
    mContext = context.getApplicationContext();
    mAlarmManager = mContext.getSystemService(AlarmManager.class);
    mAppActivityManager = AppActivityManager.getInstance(context);
    mAppColorManager = AppColorManager.getInstance(mContext);
    mAppListFetcher = AppListFetcher.getInstance(mContext);
    mWorkProfileManager = WorkProfileManagerImpl.getInstance(mContext);
    mPackageManager = mContext.getPackageManager();
    mSettingsController = SettingsController.getInstance(mContext);
    mInternalStateController = InternalStateController.getInstance(mContext);

    // The resuspend grace period is at least 3 minutes.
    int minutes = Math.max(DeviceConfigUtils.getResuspendDelayMinutes(), 3);
    sUnsuspendDuration = Duration.ofMinutes(minutes);

    // Real clock by default; overrideClock replaces it so tests can control both wall-clock and
    // elapsed time.
    mClock = Clock.SYSTEM;
  }

  /** Suspends all apps that are not protected. */
  @WorkerThread
  public void suspendAllApps() {
    // ignoreForeground is false, so packages running in the foreground are left unsuspended and
    // kept unpaused for the session instead.
    suspend(mAppListFetcher.getAllPackagesToSuspend(), false);

    // Work apps are only suspended when the work profile tab is enabled; otherwise the work
    // profile is handled as a whole by pauseWorkProfile.
    if (AllowedAppsUtils.isWorkProfileTabEnable(mContext)) {
      suspendForWork(mAppListFetcher.getAllPackagesToSuspendForWork(), false);
    }
  }

  /**
   * Suspends the terminator mode set with ignoreForeground true, so foreground apps are suspended
   * too.
   */
  @WorkerThread
  public void suspendTerminatorModeApps() {
    suspend(mAppListFetcher.getTerminatorModePackagesToSuspend(), true);
  }

  /**
   * Undoes terminator mode only for packages that the regular rules would not suspend. Example:
   * terminator set {a, b, c} and regular set {b} unsuspends a and c and leaves b suspended.
   */
  @WorkerThread
  public void recoverSuspendAppsFromTerminatorMode() {
    Set<String> terminatorModePackagesToSuspend =
        mAppListFetcher.getTerminatorModePackagesToSuspend();
    Set<String> allPackagesToSuspend = mAppListFetcher.getAllPackagesToSuspend();
    Set<String> packagesNeedToResume = terminatorModePackagesToSuspend.stream()
              .filter(p -> !allPackagesToSuspend.contains(p))
              .collect(Collectors.toSet());
    // Returning here skips the PackageManager call and the cleanup timer refresh when there is
    // nothing to resume.
    if (packagesNeedToResume.isEmpty()) {
      return;
    }

    unsuspend(
        mContext,
        packagesNeedToResume.toArray(new String[0]),
        /* skipCleanUp= */ false
    );
  }

  /** Suspends the given application. Applications must be suspended using this method or one of
   * the others in this section. */
  @WorkerThread
  public void suspend(String packageName) {
    // Goes through the allow list check but suspends even if the app is in the foreground, since
    // this is an explicit request for one package.
    suspend(packageName, /* ignoreForeground= */ true, /* skipAllowListCheck= */ false);
  }

  /**
   * Suspends the given application without checking the allow list. A value in the form
   * userId|packageName is suspended in the work profile.
   */
  @WorkerThread
  public void suspendWithoutAllowListCheck(String packageNameWithUserId) {
    Log.i(TAG, "suspendWithoutAllowListCheck: " + packageNameWithUserId);
    // Any "|" routes to the work profile; only the package part extracted by AllowedAppsUtils is
    // used, and suspendForWork targets the current managed profile rather than the user id in the
    // value.
    if (packageNameWithUserId.contains("|")) {
      Log.i(TAG, "select work app to suspend: " + packageNameWithUserId);
      Set packageToSuspendSet = Set.of(AllowedAppsUtils.getPackageName(packageNameWithUserId));
      suspendForWork(packageToSuspendSet, /* ignoreForeground= */ true);
    } else {
      suspend(packageNameWithUserId, /* ignoreForeground= */ true, /* skipAllowListCheck = */
          true);
    }
  }

  @WorkerThread
  private void suspend(String packageName, boolean ignoreForeground, boolean skipAllowListCheck) {
    Log.i(TAG, "suspend: " + packageName);
    // The pending resuspension is cleared first, so its alarm, warning notification and grayscale
    // do not outlive the suspension.
    if (skipAllowListCheck || mAppListFetcher.shouldSuspendPackage(packageName)) {
      cancelResuspend(packageName);
      suspend(ImmutableSet.of(packageName), ignoreForeground);
    } else {
      Log.d(TAG, packageName + " will not be suspended because it's either allowed or skipped.");
    }
  }

  @WorkerThread
  private void suspend(@NonNull Set<String> packages, boolean ignoreForeground) {
    // With Flipendo disabled nothing is suspended and no state changes, including for foreground
    // apps that would otherwise be kept unpaused.
    if (!mInternalStateController.isFlipendoEnabled()) {
      Log.w(TAG, "Flipendo is off. Not suspending.");
      return;
    }

    HistoricalLogUtil.logSuspendState(mContext, /* suspend= */ true);

    // A single snapshot of foreground packages is used for the whole batch.
    ImmutableSet packagesWithProcessInForeground = mAppActivityManager.getForegroundPackages();
    Log.d(TAG, "packagesWithProcessInForeground = " + packagesWithProcessInForeground);
    List<String> pkgsToProtect = new ArrayList<>();

    // Any currently running applications should be protected from suspension to be safe.
    String[] packagesToSuspend =
        packages.stream()
            .filter(
                pkgName -> {
                  // When ignoreForeground is false, a foreground package is filtered out and
                  // recorded in pkgsToProtect. The stream is sequential, so adding to the list
                  // inside the filter is done in order.
                  boolean allowSuspend = ignoreForeground
                      || !packagesWithProcessInForeground.contains(pkgName);

                  if (!allowSuspend) {
                    // app is in foreground, need to make sure app is unpaused if next time
                    // it's being paused when user switches to a different app
                    pkgsToProtect.add(pkgName);
                  }

                  return allowSuspend;
                })
            .toArray(String[]::new);

    // Suspend apps using a system call.
    Log.d(TAG, "Suspending apps ...");
    LogUtils.logLongMessage(Log.DEBUG, TAG, Arrays.toString(packagesToSuspend));
    // setPackagesSuspended returns the packages it could not suspend; the dialog info is what the
    // system shows when the user opens a suspended app.
    String[] failedToSuspend =
        mPackageManager.setPackagesSuspended(
            packagesToSuspend,
            /* suspended= */ true,
            /* appExtras= */ null,
            /* launcherExtras= */ null,
            getSuspendDialogInfo());
    if (failedToSuspend.length != 0) {
      Log.w(TAG, "Apps not suspended ... ");
      LogUtils.logLongMessage(Log.WARN, TAG, Arrays.toString(failedToSuspend));
    }
    // Copied to a set so each package lookup in the loop below is constant time.
    Set failedToSuspendSet = ImmutableSet.copyOf(failedToSuspend);

    // Now update some of the internal state that the suspended apps have been updated.
    for (String pkgName : packagesToSuspend) {
      // Only packages that really were suspended have their grayscale cleared, using the
      // suspend-specific unset call.
      if (!failedToSuspendSet.contains(pkgName)) {
        if (mAppColorManager.isAppGrayscale(pkgName)) {
          mAppColorManager.unsetAppGrayscaleForSuspend(pkgName);
        } else {
          Log.i(TAG, "App " + pkgName + " is not currently grayscale, not clearing");
        }
      }
    }

    // There are some packages that can never be suspended.
    if (!pkgsToProtect.isEmpty()) {
      // Unsuspendable packages are removed here so they are not given a kept-unpaused entry or log
      // event below.
      ImmutableList unsuspendablePackages = ImmutableList.copyOf(
          mAppListFetcher.identifyUnsuspendablePackages(
          pkgsToProtect.toArray(new String[pkgsToProtect.size()])));

      // If there are any unsuspendable packages give a warning and remove them
      if (!unsuspendablePackages.isEmpty()) {
        Log.w(TAG, "asked to suspend unsuspendable packages. Skipping: " +
              unsuspendablePackages);
        pkgsToProtect.removeAll(unsuspendablePackages);
      }
    }

    // Each remaining foreground package has any pending resuspension cancelled and is logged as
    // kept unpaused for the session, so it stays usable until the next suspend pass.
    pkgsToProtect.forEach(pkg ->
        SuspensionManager.getInstance(mContext).keepAppUnpaused(pkg));
  }

  @WorkerThread
  private void suspendForWork(@NonNull Set<String> packages, boolean ignoreForeground) {
    Log.d(TAG, "suspendForWork...");
    if (!mInternalStateController.isFlipendoEnabled()) {
      Log.w(TAG, "Flipendo is off. Not suspending.");
      return;
    }

    // With no managed profile there is no user to suspend in, so the call ends before logging
    // suspend state.
    UserHandle managedProfile = AllowedAppsUtils.getManagedProfile(mContext);
    if (managedProfile == null) {
      Log.d(TAG, "Work profile does not exist! Not suspending for work.");
      return;
    }

    HistoricalLogUtil.logSuspendState(mContext, /* suspend= */ true);

    // Foreground packages are queried for the profile user id, not the main user.
    ImmutableSet packagesWithProcessInForeground = mAppActivityManager
        .getForegroundPackages(managedProfile.getIdentifier());

    Log.d(TAG, "packagesWithProcessInForegroundForWork = " + packagesWithProcessInForeground);

    // Any currently running applications should be protected from suspension to be safe.
    String[] packagesToSuspend =
        packages.stream()
            .filter(pkgName -> ignoreForeground || !packagesWithProcessInForeground.contains(pkgName))
            .toArray(String[]::new);

    // Suspend apps using a system call.
    Log.d(TAG, "Suspending work apps ...");
    LogUtils.logLongMessage(Log.DEBUG, TAG, Arrays.toString(packagesToSuspend));

    // Suspension must use the PackageManager of a context for the profile user so it applies
    // inside the work profile; the context comes from the per-user cache.
    String[] failedToSuspend =
      getContextAsUser(managedProfile.getIdentifier())
        .getPackageManager()
        .setPackagesSuspended(
            packagesToSuspend,
            /* suspended= */ true,
            /* appExtras= */ null,
            /* launcherExtras= */ null,
            getSuspendDialogInfo());
    if (failedToSuspend.length != 0) {
      Log.w(TAG, "Work apps not suspended ... ");
      LogUtils.logLongMessage(Log.WARN, TAG, Arrays.toString(failedToSuspend));
    }

    mAppActivityManager.resetForegroundPackagesMaps();
  }

  /** Will unsuspend all applications currently suspended by this app. */
  @WorkerThread
  public void unsuspendAllApps(Context context) {
    // Timers are cancelled and the cleanup timer refreshed only when the user is unlocked; for a
    // locked user the packages are still unsuspended but stored resuspend state is left as it is.
    boolean isUserUnLocked = context.getSystemService(UserManager.class).isUserUnlocked();
    boolean skipCleanUp = !isUserUnLocked;
    if (isUserUnLocked) {
      cancelAllResuspensionTimers();
    }
    // Every installed package name of the main user is passed, rather than a list of the packages
    // this app suspended.
    unsuspend(context, getInstalledApplications(mContext), skipCleanUp);

    if (AllowedAppsUtils.isWorkProfileTabEnable(mContext)) {
      unsuspendAllAppsForWork(skipCleanUp);
    }
  }

  @WorkerThread
  private void unsuspendAllAppsForWork(boolean skipCleanUp) {
    // USER_NULL (-10000) is returned when there is no work profile, and the work path stops there.
    int workProfileId = AllowedAppsUtils.getWorkProfileUserId(mContext);
    // USER_NULL (-10000) means there is no work profile user.
    if (workProfileId == UserHandle.USER_NULL) {
      Log.d(TAG, "Work profile is null, skipping work apps un-suspension...");
      return;
    }

    Context contextAsUser = getContextAsUser(workProfileId);
    unsuspend(contextAsUser, getInstalledApplications(contextAsUser), skipCleanUp);
  }

  // packageName format is either userId|packageName, or packageName
  @WorkerThread
  public void unsuspend(String packageName) {
    // The pipe is escaped because split takes a regular expression. Example: "10|com.example.mail"
    // gives user 10 and package com.example.mail; a value that splits into any other number of
    // parts is ignored, and a non-numeric user part makes Integer.valueOf throw
    // NumberFormatException.
    if (packageName.contains("|")) {
      String[] packageNames = packageName.split("\\|");
      if (packageNames.length != 2) {
        return;
      }

      int userId = Integer.valueOf(packageNames[0]);
      String realPackageName = packageNames[1];

      // The user-qualified path unsuspends in that user's context without cancelling any pending
      // resuspension state.
      unsuspend(
          getContextAsUser(userId), new String[]{realPackageName}, /* skipCleanUp= */ false
      );
    } else {
      // The main-user path clears the pending resuspension first, so no alarm later resuspends the
      // app the user just unsuspended.
      cancelResuspend(packageName);
      unsuspend(mContext, new String[]{packageName}, /* skipCleanUp= */ false);
    }
  }

  /**
   * Shared unsuspend step for one user's context; the cleanup timer refresh is skipped when
   * skipCleanUp is true.
   */
  @WorkerThread
  private void unsuspend(Context context, String[] pkgsToUnsuspend, boolean skipCleanUp) {
    // Unsuspend the given application using a system call.
    Log.d(TAG, "Unsuspending apps... ");
    LogUtils.logLongMessage(Log.DEBUG, TAG, Arrays.toString(pkgsToUnsuspend));

    HistoricalLogUtil.logSuspendState(mContext, /* suspend= */ false);

    // The null dialog info is cast so the call resolves to the overload that takes
    // SuspendDialogInfo.
    String[] failedToSuspend =
        context
            .getPackageManager()
            .setPackagesSuspended(
                pkgsToUnsuspend,
                /* suspended= */ false,
                /* appExtras= */ null,
                /* launcherExtras= */ null,
                /* dialogInfo= */ (SuspendDialogInfo) null);
    if (failedToSuspend.length != 0) {
      Log.w(TAG, "Apps not unsuspended...");
      LogUtils.logLongMessage(Log.WARN, TAG, Arrays.toString(failedToSuspend));
    }
    if (!skipCleanUp) {
      // getInstance returns the existing singleton here, so the refresh runs on the shared state
      // whatever user context was passed.
      SuspensionManager.getInstance(context).updateCleanupTimer();
    }
  }

  /**
   * The neutral button uses BUTTON_ACTION_UNSUSPEND, so the user can unsuspend the app straight
   * from the system dialog.
   */
  private SuspendDialogInfo getSuspendDialogInfo() {
    return new SuspendDialogInfo.Builder()
        .setTitle(R.string.suspend_dialog_title)
        .setMessage(R.string.suspend_dialog_text)
        .setNeutralButtonText(R.string.suspend_dialog_no)
        .setNeutralButtonAction(SuspendDialogInfo.BUTTON_ACTION_UNSUSPEND)
        .build();
  }

  /** Re-starts the resuspension timer for the indicated application. */
  @WorkerThread
  public void queueResuspend(String packageName) {
    // The deadline comes from calculateResuspendTime, so it falls one second after a wall-clock
    // minute boundary plus the grace period.
    long resuspendTimestampEpochMs = calculateResuspendTime(sUnsuspendDuration);

    queueResuspend(packageName, resuspendTimestampEpochMs);
  }

  /** Reacts to the user pressing the screen lock button. This clears any potential work profile
   * timer and turns off the work profile immediately if is present and on.
   */
  @WorkerThread
  public void pauseWorkProfile() {

    // Each check below returns without touching the work profile; only when all pass is it turned
    // off immediately.
    if (DeviceConfigUtils.isWorkProfileTabEnabled()) {
      Log.i(TAG, "Work profile tab is enabled. Skip the pause.");
      return;
    }


    // Work profile handling also depends on a device config lever being enabled.
    if (!DeviceConfigUtils.getIsWorkProfileLeverEnabled()) {
      Log.i(TAG, "Not touching work profile");
      return;
    }

    if (!mWorkProfileManager.isWorkProfilePresentAndOn()) {
      Log.i(TAG, "No work profile or work profile is off");
      return;
    }

    if (mSettingsController.shouldIgnoreWorkProfile()) {
      Log.i(TAG, "Work profile lever disabled by user");
      return;
    }

    // A work app in use keeps the profile on; the pseudo package name "WORK_PROFILE" is passed to
    // keepAppUnpaused, which cancels any resuspend state under that key and logs it as kept
    // unpaused.
    if (mWorkProfileManager.isWorkAppInForeground()) {
      Log.i(TAG, "Do not turn off work profile for this session");
      SuspensionManager.getInstance(mContext).keepAppUnpaused("WORK_PROFILE");
      return;
    }

    Log.i(TAG, "Turning off work profile now");
    mWorkProfileManager.turnOffWorkProfile();
    WestworldLogger.logWorkProfileTurnedOff(RIGHT_AWAY);
  }

  /**
   * Two-step handler for the work profile alarm: the first run posts the warning and rearms the
   * alarm at the pause time, and the next run, with the warning marked posted, clears the pause
   * and turns the profile off.
   */
  @WorkerThread
  public void updateWorkProfileState() {
    if (!getWorkProfilePauseTimestamp().isPresent()) {
      Log.w(TAG, "Unexpected state for work profile timer");
      return;
    }

    if (mInternalStateController.hasWorkProfileWarningPosted()) {
      Log.i(TAG, "Work profile warning already posted");
      cancelWorkProfilePause();
      mWorkProfileManager.turnOffWorkProfile();
      WestworldLogger.logWorkProfileTurnedOff(AFTER_DELAY);
    } else {
      Log.i(TAG, "Showing work profile warning");
      // The alarm is rearmed at the pause timestamp itself, so the warning stays up until the
      // pause time.
      long timerToCheckInMs = getWorkProfilePauseTimestamp().get();
      showWorkProfileWarningNotification(timerToCheckInMs);
      startWorkProfileUpdateTimer(timerToCheckInMs);
    }
  }

  /** Cancels the pending application resuspension for the indicated package. */
  @WorkerThread
  void cancelResuspend(String packageName) {
    cancelResuspend(packageName, /* updateCleanupTimer= */ true);
  }

  @WorkerThread
  private void cancelResuspend(String packageName, boolean shouldUpdateCleanupTimer) {
    cancelUpdateStateTimer(packageName);
    mInternalStateController.clearResuspendState(packageName);
    mAppColorManager.unsetAppGrayscale(packageName);
    ResuspendNotification.hide(mContext, packageName);
    if (shouldUpdateCleanupTimer) {
      updateCleanupTimer();
    }
  }

  /** Cancels the resuspension timers of all packages with a pending resuspension. */
  @WorkerThread
  public void cancelAllResuspensionTimers() {
    Log.i(TAG, "cancelAllResuspensionTimers");
    // The key set is copied because each cancelResuspend clears entries from the map being read.
    cancelAllResuspensionTimers(
        ImmutableSet.copyOf(mInternalStateController.getAllResuspendTimestamps().keySet()));
  }

  /** Turns the work profile back on if present or check if Flipendo should touch it. */
  @WorkerThread
  public void restoreWorkProfile() {

    // With the work profile tab enabled, no stored pause is cleared and the profile is not turned
    // back on.
    if (DeviceConfigUtils.isWorkProfileTabEnabled()) {
      return;
    }

    // Any pending pause is cleared before deciding, so an old alarm cannot turn the profile off
    // after it is restored.
    cancelWorkProfilePause();
    if (mInternalStateController.shouldTurnWorkProfileBackOn()) {
      mWorkProfileManager.restoreWorkProfile();
    } else {
      Log.i(TAG, "No need to touch work profile");
    }
  }

  @WorkerThread
  public void cancelWorkProfilePause() {
    // Clears the work profile alarm, stored state and warning, then refreshes the cleanup timer so
    // it no longer counts the pause timestamp.
    Log.i(TAG, "cancelWorkProfilePause");
    cancelWorkProfileUpdateTimer();
    mInternalStateController.clearWorkProfileState();
    WorkProfileWarningNotification.hide(mContext);
    updateCleanupTimer();
  }

  /** Moves the pending pause of the work profile later by the unpause duration. */
  @WorkerThread
  public void extendWorkProfileTimer() {
    // The timestamp is read before cancelWorkProfilePause clears it. Example: a pause at 600,000
    // ms with a 5 minute grace period moves to 900,000, and the alarm is set at 840,000 so the
    // warning shows again.
    Optional<Long> pauseTimestamp = getWorkProfilePauseTimestamp();
    if (!pauseTimestamp.isPresent()) {
      Log.w(TAG, "No work profile pause to extend");
      return;
    }
    long extendedTimestamp = pauseTimestamp.get() + sUnsuspendDuration.toMillis();
    Log.i(TAG, "extendWorkProfileTimer to " + extendedTimestamp);
    cancelWorkProfilePause();
    mInternalStateController.setWorkProfilePauseTimestamp(extendedTimestamp);
    startWorkProfileUpdateTimer(extendedTimestamp - WARNING_DURATION.toMillis());
    updateCleanupTimer();
  }

  @WorkerThread
  private void cancelAllResuspensionTimers(Collection<String> packages) {
    for (String packageName : packages) {
      Log.i(TAG, "Cancelling " + packageName);
      cancelResuspend(packageName, /* updateCleanupTimer= */ false);
    }
    updateCleanupTimer();
  }

  /**
   * Starts the next step in the application resuspension process. If Flipendo is off then all
   * resuspension timers are removed.
   */
  @WorkerThread
  void updateResuspendState(String packageName) {
    // If Flipendo was turned off while timers were pending, every resuspension is dropped instead
    // of acted on.
    if (!InternalStateController.getInstance(mContext).isFlipendoEnabled()) {
      Log.w(TAG, "Not updating state");
      cancelAllResuspensionTimers();
      return;
    }

    // The timestamp is empty when nothing is stored or when the app is already suspended or not
    // installed, and any leftover state is then cleared.
    Optional<Long> state = getResuspendTimestamp(packageName);
    if (!state.isPresent()) {
      Log.w(TAG, "Bad state while updating " + packageName);
      cancelResuspend(packageName);
    } else if (mInternalStateController.hasResuspendWarningNotificationPosted(packageName)) {
      Log.i(TAG, "Notification has been shown for " + packageName);

      // Goto the suspend state.
      suspend(packageName);
    } else if (mClock.elapsedRealtime() > state.get()) {
      // The warning was never posted but the deadline has passed, so the app is suspended without
      // a warning.
      Log.i(TAG, "Resuspension expired for " + packageName);

      // Goto the suspend state. It probably means the alarm missed.
      suspend(packageName);
    } else {
      // Goto the warning notification state.
      showWarningNotification(packageName);
    }
  }

  /** Moves the pending resuspension of the package later by the unpause duration. */
  @WorkerThread
  public void extendResuspensionTimer(String packageName) {
    // With no stored deadline there is nothing to extend, and any leftover state is cleared.
    // Example: a deadline of 500,000 ms with a 3 minute grace period moves to 680,000.
    Optional<Long> resuspendTimestamp = getResuspendTimestamp(packageName);
    if (!resuspendTimestamp.isPresent()) {
      Log.w(TAG, "No resuspension to extend for " + packageName);
      cancelResuspend(packageName);
      return;
    }
    // Clears the alarm, the warning and the grey-out, so the warning comes again before the new
    // time.
    cancelResuspend(packageName, /* updateCleanupTimer= */ false);
    // queueResuspend stores the new deadline, sets its alarm one warning duration earlier and
    // refreshes the cleanup timer that cancelResuspend skipped.
    queueResuspend(packageName, resuspendTimestamp.get() + sUnsuspendDuration.toMillis());
    WestworldLogger.logFlipendoAppUnsuspended(packageName, mContext, Type.TIMER_EXTENDED);
  }

  @WorkerThread
  public void keepAppUnpaused(String packageName) {
    // Cancels the pending resuspension, so the app stays unpaused until something suspends it
    // again.
    cancelResuspend(packageName);
    WestworldLogger.logFlipendoAppUnsuspended(
        packageName, mContext, Type.KEPT_UNPAUSED_FOR_SESSION);
  }

  @WorkerThread
  public void keepWorkProfileUnpaused() {
    cancelWorkProfilePause();
  }

  @WorkerThread
  public void onWorkProfileTurnedOff() {
    // Only counted as a manual turn-off when a timed pause was pending; the pause is cleared and
    // the turned-off flag recorded.
    if (getWorkProfilePauseTimestamp().isPresent()) {
      cancelWorkProfilePause();
      mInternalStateController.setTurnedOffWorkProfile(true);
      WestworldLogger.logWorkProfileTurnedOff(MANUALLY);
    }
  }

  @WorkerThread
  public void onWorkProfileTurnedOn() {
    // Once the profile is on, the notification asking to turn it back on is no longer needed.
    TurnWorkProfileBackOnNotification.hide(mContext);
  }

  /**
   * Cleans up any missed triggers.
   * This is triggered automatically and suspends anything that missed the trigger signal, and
   * turns off the work profile if its pause was missed.
   */
  @WorkerThread
  void cleanUpMissedResuspensionTriggers() {
    // Copied so the map can be cleared by cancelAllResuspensionTimers while the same package names
    // are still used below.
    ImmutableMap<String, Long> timeStamps =
        ImmutableMap.copyOf(mInternalStateController.getAllResuspendTimestamps());
    // With nothing pending, updateCleanupTimer cancels the cleanup alarm.
    if (timeStamps.isEmpty() && !getWorkProfilePauseTimestamp().isPresent()) {
      Log.w(TAG, "cleanUpMissedResuspensionTriggers no longer needed.");
      updateCleanupTimer();
      return;
    }

    // Cleanup only acts once the latest timestamp has passed. Example: deadlines {100,000,
    // 250,000} and a pause at 180,000 give 250,000; at elapsed 240,000 the call is early and the
    // alarm is reset for 310,000.
    long lastTimeStamp = Math.max(
        timeStamps.values().stream().max(Long::compareTo).orElse(0L),
        getWorkProfilePauseTimestamp().orElse(0L));

    if (mClock.elapsedRealtime() < lastTimeStamp) {
      Log.w(TAG, "cleanUpMissedResuspensionTriggers triggered early.");
      updateCleanupTimer();
      return;
    }

    Log.i(TAG, "cleanUpMissedResuspensionTriggers");

    // Every package with a stored deadline is treated as missed, including those whose deadline is
    // still the latest one.
    Set<String> packageNames = timeStamps.keySet();

    // Clean up any timers that didn't fire normally.
    cancelAllResuspensionTimers(packageNames);

    // Suspend all those that had their timer miss.
    for (String packageName : packageNames) {
      // Goes through the allow list check and suspends even foreground apps; the deadline state
      // was already cleared just above.
      suspend(packageName);
    }

    // The profile is turned off only if a pause was pending, and the pause state is cleared
    // afterwards either way.
    getWorkProfilePauseTimestamp()
        .ifPresent(
            (pauseTimestamp) -> {
              mWorkProfileManager.turnOffWorkProfile();
              WestworldLogger.logWorkProfileTurnedOff(AFTER_DELAY);
            });
    cancelWorkProfilePause();
  }

  @WorkerThread
  private void queueResuspend(String packageName, long resuspendTimestampEpochMs) {
    Log.i(TAG, "queueResuspend " + packageName + " at " + resuspendTimestampEpochMs);
    // The deadline is stored before the alarm is set, so the alarm finds it when
    // updateResuspendState runs.
    mInternalStateController.setResuspendTimestamp(packageName, resuspendTimestampEpochMs);

    // The update timer fires one warning duration before the resuspension.
    startUpdateStateTimer(packageName, resuspendTimestampEpochMs - WARNING_DURATION.toMillis());

    // Refresh the cleanup timer so any newly added packages can be used.
    updateCleanupTimer();
  }

  /**
   * ELAPSED_REALTIME matches the stored timestamps; this type does not wake the device, so a
   * trigger during sleep is delivered at the next wake.
   */
  private void startUpdateStateTimer(String packageName, long triggerTimestamp) {
    Log.i(TAG, "startUpdateStateTimer " + packageName + " at " + triggerTimestamp);
    mAlarmManager.setExact(
        AlarmManager.ELAPSED_REALTIME, triggerTimestamp, getUpdateStateIntent(packageName));
  }

  private void startWorkProfileUpdateTimer(long triggerTimestamp) {
    Log.i(TAG, "startWorkProfileUpdateTimer at " + triggerTimestamp);
    mAlarmManager.setExact(
        AlarmManager.ELAPSED_REALTIME, triggerTimestamp, getUpdateWorkProfileIntent());
  }

  private void cancelUpdateStateTimer(String packageName) {
    mAlarmManager.cancel(getUpdateStateIntent(packageName));
  }

  private void cancelWorkProfileUpdateTimer() {
    mAlarmManager.cancel(getUpdateWorkProfileIntent());
  }

  /**
   * One request code per package, so packages have separate alarms; a cancel builds the same code
   * and intent and removes the matching alarm. FLAG_UPDATE_CURRENT refreshes extras on an existing
   * PendingIntent.
   */
  private PendingIntent getUpdateStateIntent(String packageName) {
    return PendingIntent.getBroadcast(
        mContext,
        getUpdateStateIntentRequestCode(packageName),
        new Intent("com.google.android.flipendo.suspend.UPDATE")
            .setClass(mContext, UpdateResuspendStateBroadcastReceiver.class)
            .setPackage(mContext.getPackageName())
            .setFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra(Intent.EXTRA_PACKAGE_NAME, packageName),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * A single work profile alarm; setting it again replaces the earlier one because the request
   * code and intent match.
   */
  private PendingIntent getUpdateWorkProfileIntent() {
    return PendingIntent.getBroadcast(
        mContext,
        WORK_PROFILE_UPDATE_REQUEST_CODE,
        new Intent("com.google.android.flipendo.workprofile.UPDATE")
            .setClass(mContext, UpdateWorkProfileStateBroadcastReceiver.class)
            .setFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .setPackage(mContext.getPackageName()),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * It checks all resuspend timestamps in the state and sets a one off cleanup timer for
   * {@link #CLEANUP_DELAY} milliseconds past the most recent one.
   */
  @WorkerThread
  private void updateCleanupTimer() {
    // Duplicate timestamps collapse in the set, which is harmless since only the maximum is used.
    // Example: deadlines {300,000, 420,000} set the alarm for 480,000; unlike the update alarms it
    // may fire during idle.
    Log.i(TAG, "updateCleanupTimer");
    Set<Long> timeStamps =
        new HashSet<>(mInternalStateController.getAllResuspendTimestamps().values());
    getWorkProfilePauseTimestamp().ifPresent(timeStamps::add);

    if (timeStamps.isEmpty()) {
      Log.i(TAG, "cancelling cleanup timer");
      cancelCleanupTimer();
    } else {
      Long lastEpochMs = timeStamps.stream().max(Long::compareTo).get();
      long triggerMs = lastEpochMs + CLEANUP_DELAY.toMillis();
      Log.i(TAG, "setting cleanup timer for " + triggerMs);
      mAlarmManager.setExactAndAllowWhileIdle(
          AlarmManager.ELAPSED_REALTIME, triggerMs, getCleanupIntent());
    }
  }

  private void cancelCleanupTimer() {
    mAlarmManager.cancel(getCleanupIntent());
  }

  /**
   * Targets the same receiver as the update alarms but with a CLEANUP action and no package extra.
   */
  private PendingIntent getCleanupIntent() {
    return PendingIntent.getBroadcast(
        mContext,
        CLEANUP_INTENT_REQUEST_CODE,
        new Intent("com.google.android.flipendo.suspend.CLEANUP")
            .setClass(mContext, UpdateResuspendStateBroadcastReceiver.class)
            .setFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .setPackage(mContext.getPackageName()),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  @WorkerThread
  private void showWorkProfileWarningNotification(long pauseTimestamp) {
    Log.i(TAG, "showWorkProfileWarningNotification");
    // The posted flag is set first, so the alarm set next turns the profile off instead of warning
    // again.
    mInternalStateController.setWorkProfileWarningPosted();
    WorkProfileWarningNotification.show(
        mContext,
        toWallClockTime(pauseTimestamp),
        toWallClockTime(pauseTimestamp + sUnsuspendDuration.toMillis()));
  }

  @WorkerThread
  private void showWarningNotification(String packageName) {
    Log.i(TAG, "showWarningNotification " + packageName);
    // The deadline is read again here because the app may have been suspended or removed since the
    // alarm fired.
    Optional<Long> state = getResuspendTimestamp(packageName);
    if (!state.isPresent()) {
      Log.w(TAG, "Bad state trying to show warning for " + packageName);
      cancelResuspend(packageName);
    } else {
      // The warning is marked posted before the alarm is rearmed at the deadline, so that alarm
      // suspends the app; the notification shows the deadline and the deadline plus one grace
      // period as wall-clock times.
      mInternalStateController.setResuspendWarningNotificationPosted(packageName);
      startUpdateStateTimer(packageName, state.get());
      mAppColorManager.setAppGrayscale(packageName);
      ResuspendNotification.show(
          mContext,
          packageName,
          toWallClockTime(state.get()),
          toWallClockTime(state.get() + sUnsuspendDuration.toMillis()));
    }
  }

  /** Converts an elapsed-realtime timestamp to wall-clock time, for display. */
  private long toWallClockTime(long elapsedRealtimeMs) {
    // Shifts by the current gap between the two clocks. Example: wall clock 1,000,000,000, elapsed
    // 50,000 and input 110,000 give 1,000,060,000.
    return mClock.currentTimeMillis() + elapsedRealtimeMs - mClock.elapsedRealtime();
  }

  @WorkerThread
  long calculateResuspendTime(Duration unsuspendTime) {
    // Returns an elapsed-realtime deadline aligned to the wall-clock minute. Example: wall clock
    // 125,000 gives 5,000 into the minute; elapsed 400,000 and 3 minutes give 400,000 - 5,000 +
    // 180,000 + 1,000 = 576,000.
    long wallClockTimeMs = mClock.currentTimeMillis();
    long msIntoMin = wallClockTimeMs % ONE_MINUTE_MS;
    /*
     * Align the time to the start of the current wall clock minute.
     */
    long remainingSec = mClock.elapsedRealtime() - msIntoMin + unsuspendTime.toMillis();

    /*
     * Add one second on top.
     */
    return remainingSec + ONE_SECOND_MS;
  }

  @WorkerThread
  public Optional<Long> getResuspendTimestamp(String packageName) {
    // First check that the app isn't already suspended as we don't need another timer to interfere.
    try {
      // An empty result stands for both an already suspended app and an uninstalled one, and
      // callers clear state in both cases.
      if (mContext.getPackageManager().isPackageSuspended(packageName)) {
        Log.w(TAG, "App already suspended.");
        return Optional.empty();
      }
    } catch (NameNotFoundException e) {
      Log.w(TAG, "App not found. Ignoring.");
      return Optional.empty();
    }

    return mInternalStateController.getResuspendTimestamp(packageName);
  }

  /**
   * Elapsed-realtime time of the pending work profile pause, empty when none is stored.
   */
  Optional<Long> getWorkProfilePauseTimestamp() {
    return mInternalStateController.getWorkProfilePauseTimestamp();
  }

  /**
   * Derived only from the package name, so every call for a package gets the same code and reaches
   * the same alarm.
   */
  private static int getUpdateStateIntentRequestCode(String packageName) {
    return (packageName + ".resuspend").hashCode();
  }

  /**
   * Replaces the work profile manager used by pauseWorkProfile, updateWorkProfileState and the
   * other work profile paths.
   */
  @VisibleForTesting
  public void overrideWorkProfileManager(WorkProfileManager workProfileManager) {
    mWorkProfileManager = workProfileManager;
  }

  /**
   * Replaces the clock used for deadlines, expiry checks and wall-clock conversion.
   */
  @VisibleForTesting
  void overrideClock(Clock clock) {
    mClock = clock;
  }

  /**
   * Clears all timers and state and drops the singleton, so the next getInstance builds a fresh
   * instance.
   */
  @VisibleForTesting
  public void resetForTest() {
    cancelAllResuspensionTimers();
    cancelWorkProfilePause();
    sInstance = null;
    AppListFetcher.resetForTest();
  }

  /**
   * Lists only packages in the suspend set that are currently suspended for the main user.
   */
  public void dump(PrintWriter ipw) {
    ipw.println("\tSuspend packages:");
    ImmutableSet suspendPackages = mAppListFetcher.getAllPackagesToSuspend();
    if (suspendPackages != null && !suspendPackages.isEmpty()) {
      Iterator it = suspendPackages.iterator();
      while (it.hasNext()) {
        String packageName = (String) it.next();
        try {
          if (mPackageManager.isPackageSuspended(packageName)) {
            ipw.println(packageName);
          }
        } catch (NameNotFoundException e) {
          // Packages that are no longer installed are skipped.
        }
      }
    }
  }

  /**
   * Flags 0 return installed applications with no extra filtering, as package names for the user
   * of the given context.
   */
  private static String[] getInstalledApplications(Context context) {
    return context
        .getPackageManager()
        .getInstalledApplications(0)
        .stream()
        .map(info -> info.packageName)
        .toArray(String[]::new);
  }

  /**
   * The context for a user is built once and then served from the map on later calls.
   */
  private Context getContextAsUser(int userId) {
    Context userContext = (Context) mUserToContextMap.get(userId);
    if (userContext == null) {
      userContext = AllowedAppsUtils.getContextAsUser(mContext, userId);
      mUserToContextMap.put(userId, userContext);
    }
    return userContext;
  }
}

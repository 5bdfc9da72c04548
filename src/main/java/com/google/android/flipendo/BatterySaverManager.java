/*
 * Keeps the app's extreme-saving state in step with the system battery saver. updateState reads
 * power-save mode and the saved savings mode, then enables, disables, or in ASK mode only
 * broadcasts the saver state. updateState, enableRequestedFromNotification and recoverFlipendo all
 * queue their work on one shared sequential executor, so these changes never interleave. Enabling
 * suspends apps, pauses the work profile, turns on low-power levers and overrides the battery
 * saver policy, and disabling undoes these. A completed enable or disable notifies content
 * observers, records history and logs elapsed time from a timestamp taken on the calling thread.
 */
package com.google.android.flipendo;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.TetheringManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.android.settingslib.fuelgauge.BatteryUtils;
import com.google.android.flipendo.api.FlipendoStateApiContract;
import com.google.android.flipendo.bugreport.HistoricalLogUtil;
import com.google.android.flipendo.levers.SettingsLevers;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.notification.TurnWorkProfileBackOnNotification;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsInjector;
import com.google.android.flipendo.suspend.SuspensionManager;
import com.google.android.flipendo.utils.DeviceConfigUtils;
import com.google.android.flipendo.utils.ThreadUtils;
import com.google.android.flipendo.workprofile.WorkProfileManager;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages Flipendo interactions with battery saver.
 *
 * <p>This class observes changes to the system battery saver and modifies the connected Flipendo
 * levers accordingly.
 */
public final class BatterySaverManager {

  private static final String TAG = "BatterySaverManager";

  /**
   * Sequential executor over a one-thread pool: tasks run one at a time in submission order, so an
   * updateState cannot overlap a recoverFlipendo or a user-requested enable.
   */
  private static final Executor sSequentialExecutor =
      MoreExecutors.newSequentialExecutor(Executors.newFixedThreadPool(1));

  /**
   * Null until the first getInstance call. After that it holds either the manager or empty for an
   * additional profile, and that result is kept for the rest of the process.
   */
  private static Optional<BatterySaverManager> sSingletonOptional;

  private final PowerManager mPowerManager;
  private final Context mContext;
  private final NotificationManager mNotificationManager;

  private final InternalStateController mInternalStateController;
  private final SuspensionManager mSuspensionManager;
  private final SettingsLevers mSettingsLevers;
  private final SettingsController mSettingsController;

  private final BatterySaverPolicyManager mBatterySaverPolicyManager;

  /**
   * When true, updateState enables without looking at power-save mode or the savings mode. It is
   * cleared only when enable later finds the state already enabled. For example, set true, the
   * first update enables, and the next update calls enable again, sees ENABLED and clears the
   * flag.
   */
  private AtomicBoolean mForceEnableFlipendo = new AtomicBoolean(false);
  private final TetheringManager mTetheringManager;

  /**
   * Returns a singleton for {@link BatterySaverManager}, or empty if this is not a suitable profile
   * for Flipendo to run.
   */
  public static synchronized Optional<BatterySaverManager> getInstance(Context context) {
    // Because the method is synchronized, concurrent first calls still build only one manager.
    if (sSingletonOptional == null) {
      Context appContext = context.getApplicationContext();
      // Flipendo only runs on the main profile, not on additional profiles.
      sSingletonOptional =
          BatteryUtils.isAdditionalProfile(appContext)
              ? Optional.empty()
              : Optional.of(new BatterySaverManager(appContext));
    }
    return sSingletonOptional;
  }

  /**
   * Receives the application context from getInstance, so the stored context does not pin an
   * activity.
   */
  BatterySaverManager(Context context) {
    mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    mInternalStateController = InternalStateController.getInstance(context);

    mSettingsController = SettingsController.getInstance(context);
    mContext = context;

    mNotificationManager = context.getSystemService(NotificationManager.class);
    mSuspensionManager = SuspensionManager.getInstance(context);
    mSettingsLevers = SettingsLevers.getInstance(context);
    mTetheringManager = context.getSystemService(TetheringManager.class);

    mBatterySaverPolicyManager = BatterySaverPolicyManager.getInstance(context);
  }

  public ListenableFuture updateState(String from) {
    return updateState(from, /* forceUpdate= */ false);
  }

  /**
   * Updates the state of the flipendo in accordance to the state of Android battery saver. Must
   * not be called from the work profile.
   *
   * @param from is a string describing the caller of this method.
   * @param forceUpdate will force the update to run even if Flipendo's actual state is unchanged
   * @return Listenable future
   */
  public ListenableFuture updateState(String from, boolean forceUpdate) {
    Log.v(
        TAG,
        "updateState() from "
            + from
            + " forceEnableFlipendo:"
            + mForceEnableFlipendo.get()
            + " forceUpdate:"
            + forceUpdate);
    // Captured on the caller's thread before queuing, so the logged duration includes any wait
    // behind earlier tasks on the executor.
    long elapsed = SystemClock.elapsedRealtime();
    if (!ThreadUtils.isMainThread()) {
      Log.w(
          TAG,
          "updateState not called from main thread. Current thread: "
              + Thread.currentThread().getName());
    }
    // Throws IllegalStateException on the work profile before anything is queued.
    Preconditions.checkState(!WorkProfileManager.isWorkProfile(mContext));

    // The checks are ordered: terminator mode beats force-enable, and force-enable beats the
    // settings and power-save checks. For example, with power save on and AGGRESSIVE the task
    // enables. With power save on and MILD it calls disable with isPowerSaver true, which dims the
    // wallpaper and broadcasts (true, false).
    return Futures.submitAsync(
        () -> {
          // While terminator mode is on, every update is skipped, including forced ones.
          if (mSettingsController.isTerminatorModeEnabled()) {
            return Futures.immediateFuture(null);
          }

          if (mForceEnableFlipendo.get()) {
            enable(elapsed, from);
            return Futures.immediateFuture(null);
          }

          // Update flipendo state based on battery saver mode state.
          final boolean isPowerSaver = mPowerManager.isPowerSaveMode();

          // A disabled settings component is handled like a mild setting. disable still gets the
          // real power-save value, so the policy and the broadcast follow battery saver.
          if (!SettingsInjector.isSettingsComponentEnabled(mContext)) {
            Log.v(TAG, "Flipendo settings injection is disabled");
            disable(elapsed, isPowerSaver, from, forceUpdate);
            return Futures.immediateFuture(null);
          }

          Log.v(TAG, "Power save mode enabled = " + isPowerSaver);
          Log.v(TAG, "Settings mode = " + mSettingsController.getSavedSavingsMode());

          if (!isPowerSaver) {
            disable(elapsed, isPowerSaver, from, forceUpdate);
            return Futures.immediateFuture(null);
          }

          // Power save mode is now enabled.
          // Direct to action based on given savings mode.
          switch (mSettingsController.getSavedSavingsMode()) {
            case MILD:
              disable(elapsed, isPowerSaver, from, forceUpdate);
              break;
            case AGGRESSIVE:
              enable(elapsed, from);
              break;
            // ASK never enables here. If the state is not already enabled, it only broadcasts
            // power-save on with extreme off, and enabling is left to
            // enableRequestedFromNotification.
            case ASK:
              if (!mInternalStateController.isFlipendoEnabled()) {
                BatterySaverUtils.sendUpdateIntent(mContext, isPowerSaver, false);
              }
              break;
            // Any other mode falls through and changes nothing.
            default:
          }

          return Futures.immediateFuture(null);
        },
        sSequentialExecutor);
  }

  /**
   * Enables Flipendo because the user asked for it (from the ask notification or onboarding). Runs
   * on the sequential executor like every other state change.
   */
  public ListenableFuture enableRequestedFromNotification(String from) {
    long elapsed = SystemClock.elapsedRealtime();
    // The returned future completes after enable has run on the shared executor. An exception
    // thrown by enable surfaces through this future.
    return Futures.submit(() -> enable(elapsed, from), sSequentialExecutor);
  }

  /**
   * This will force the logic of recovering flipendo from TerminatorMode to run sequentially with
   * updateState().
   *
   * @param from is a string describing the caller of this method.
   */
  public void recoverFlipendo(String from) {
    long elapsed = SystemClock.elapsedRealtime();
    // execute returns nothing, so callers cannot wait for or observe failure of this task. It
    // records ENABLED in history, notifies observers and broadcasts power-save and extreme both
    // on.
    sSequentialExecutor.execute(
        () -> {
          mSuspensionManager.recoverSuspendAppsFromTerminatorMode();
          HistoricalLogUtil.writeLog(mContext, InternalState.ENABLED, from);
          WestworldLogger.logFlipendoEnabledAtom(
              true, WestworldLogger.FlipendoEnabledType.NORMAL);
          mContext
              .getContentResolver()
              .notifyChange(
                  FlipendoStateApiContract.IS_FLIPENDO_ENABLED_OBSERVABLE_URI,
                  /* observer= */ null,
                  ContentResolver.NOTIFY_NO_DELAY);

          BatterySaverUtils.sendUpdateIntent(mContext, true, true);
          endTimerAndLog(true, elapsed);
        });
  }

  /** Dumps {@link BatterySaverManager} state. */
  public void dump(PrintWriter p) {
    // With the settings component disabled, only this one line is printed.
    if (!SettingsInjector.isSettingsComponentEnabled(mContext)) {
      p.println("    Flipendo settings injection is disabled");
      return;
    }
    p.println("    Power save mode enabled = " + mPowerManager.isPowerSaveMode());
    p.println("    Settings mode = " + mSettingsController.getSavedSavingsMode());
    p.println("    Flipendo enabled = " + mInternalStateController.isFlipendoEnabled());
  }

  /**
   * Takes effect on the next updateState and does not queue one itself.
   */
  public void setForceEnableFlipendo(boolean forceEnableFlipendo) {
    this.mForceEnableFlipendo.set(forceEnableFlipendo);
  }

  /**
   * Maps 0 to MILD, 1 to AGGRESSIVE and 2 to ASK, then re-evaluates. For example, 1 saves
   * AGGRESSIVE and the update enables if power save is on. An unknown value is logged and neither
   * saved nor applied.
   */
  public void updateFlipendoMode(int flipendoMode) {
    // 0 = mild, 1 = aggressive, 2 = ask
    switch (flipendoMode) {
      case 0:
        mSettingsController.setSavingsMode(SettingsController.SavingsMode.MILD);
        break;
      case 1:
        mSettingsController.setSavingsMode(SettingsController.SavingsMode.AGGRESSIVE);
        break;
      case 2:
        mSettingsController.setSavingsMode(SettingsController.SavingsMode.ASK);
        break;
      default:
        Log.v(TAG, "Unsupported mode: " + flipendoMode);
        return;
    }
    updateState("FlipendoStateCP_updateMode");
  }

  /**
   * Only ASK is rewritten, to MILD. No update is queued, so the new mode applies at the next
   * updateState.
   */
  public void removeAskSavingModeIfNeeded() {
    if (mSettingsController
        .getSavedSavingsMode()
        .equals(SettingsController.SavingsMode.ASK)) {
      mSettingsController.setSavingsMode(SettingsController.SavingsMode.MILD);
    }
  }

  /**
   * The terminator request is checked before the already-enabled check, so a pending request
   * reruns the full enable with terminator suspension even when the state is already ENABLED. The
   * request is then cleared and terminator mode set, so later updateState calls return early.
   */
  void enable(long startedTime, String from) {
    Log.v(TAG, "Enable called from " + from);

    // Hide the notification asking to turn the work profile back on.
    TurnWorkProfileBackOnNotification.hide(mContext);

    if (mSettingsController.shouldExecuteTerminator()) {
      enableFlipendo(startedTime, from, true);
      mSettingsController.setEnableTerminatorRequest(false);
      mSettingsController.setTerminatorModeEnabled(true);
      return;
    }

    // Already enabled: nothing is re-suspended, and only the force flag is cleared.
    if (mInternalStateController.isFlipendoEnabled()) {
      Log.v(TAG, "Flipendo is enabled no action needed");
      mForceEnableFlipendo.set(false);
      return;
    }

    enableFlipendo(startedTime, from, false);
  }

  /**
   * The state is set to ENABLED before the levers are applied. The terminator flag only picks
   * which apps are suspended, and every later step is the same for both paths.
   */
  private void enableFlipendo(long startedTime, String from, boolean terminatorMode) {
    Log.v(TAG, "enableFlipendo() with terminatorMode: " + terminatorMode);
    mInternalStateController.setState(InternalState.ENABLED);
    if (terminatorMode) {
      mSuspensionManager.suspendTerminatorModeApps();
    } else {
      mSuspensionManager.suspendAllApps();
    }
    mSuspensionManager.pauseWorkProfile();
    mSettingsLevers.enableLowPower();
    // Tethering is stopped only when the hotspot lever is turned on in device config.
    if (DeviceConfigUtils.getIsHotspotLeverEnabled()) {
      turnOffTethering();
    }
    HistoricalLogUtil.writeLog(mContext, InternalState.ENABLED, from);
    WestworldLogger.logFlipendoEnabledAtom(true, WestworldLogger.FlipendoEnabledType.NORMAL);

    // override BatterySaver policy
    mBatterySaverPolicyManager.overrideBatterySaverPolicyForEBS();

    // notify that Flipendo state is changed
    mContext
        .getContentResolver()
        .notifyChange(
            FlipendoStateApiContract.IS_FLIPENDO_ENABLED_OBSERVABLE_URI,
            /* observer= */ null,
            ContentResolver.NOTIFY_NO_DELAY);
    // broadcast the saver state change.
    BatterySaverUtils.sendUpdateIntent(mContext, true, true);
    endTimerAndLog(true, startedTime);
  }

  private void turnOffTethering() {
    mTetheringManager.stopAllTethering();
  }

  /**
   * The policy and the broadcast run on every call, but the full teardown runs only when the state
   * is ENABLED or forceUpdate is set. For example, with power save off, the state disabled and no
   * force, the wallpaper dim is removed, a sound-trigger restore is tried, (false, false) is
   * broadcast if it changed, the ask-shown mark is cleared, and then the method returns.
   */
  void disable(long startedTime, boolean isPowerSave, String from, boolean forceUpdate) {
    Log.v(TAG, "Disable called from " + from);
    // override or restore BatterySaver policy
    if (isPowerSave) {
      mBatterySaverPolicyManager.overrideBatterySaverPolicy();
    } else {
      mBatterySaverPolicyManager.restoreBatterySaverPolicy();
    }

    // Extreme save is always reported off here, even before the teardown below.
    BatterySaverUtils.sendUpdateIntent(mContext, isPowerSave, false);
    if (!isPowerSave) {
      // Battery saver is off: the next battery saver session may ask again.
      mInternalStateController.clearAskNotificationShown();
    }
    if (!mInternalStateController.isFlipendoEnabled()) {
      if (!forceUpdate) {
        Log.v(TAG, "Flipendo is disabled no action needed");
        return;
      }
    }

    Log.v(TAG, "Flipendo will be disabled");
    // Apps are unsuspended first. Then each notification this app still has posted is cancelled by
    // its id.
    mSuspensionManager.unsuspendAllApps(mContext);

    // Clear all active notifications.
    final StatusBarNotification[] activeNotifications =
        mNotificationManager.getActiveNotifications();
    for (StatusBarNotification notification : activeNotifications) {
      Log.i(TAG, "Found notification: " + notification.getId());
      mNotificationManager.cancel(notification.getId());
    }

    mSuspensionManager.restoreWorkProfile();
    mSettingsLevers.disableLowPower();
    // The state becomes DISABLED only after the work profile and levers are restored. Resuspension
    // storage is then cleared so no stale entries carry into the next enable.
    mInternalStateController.setState(InternalState.DISABLED);
    mInternalStateController.clearAllResuspensionStorage();
    // notify that Flipendo state is changed
    mContext
        .getContentResolver()
        .notifyChange(
            FlipendoStateApiContract.IS_FLIPENDO_ENABLED_OBSERVABLE_URI,
            /* observer= */ null,
            ContentResolver.NOTIFY_NO_DELAY);

    HistoricalLogUtil.writeLog(mContext, InternalState.DISABLED, from);
    WestworldLogger.logFlipendoEnabledAtom(false, WestworldLogger.FlipendoEnabledType.NORMAL);
    endTimerAndLog(false, startedTime);
  }

  private static void endTimerAndLog(boolean enabling, long startedTime) {
    // Elapsed time is the monotonic clock minus the start, so a start of 10000 and a current 10250
    // gives 250 ms. Locale.ROOT keeps the number formatting fixed.
    long elapsedTime = SystemClock.elapsedRealtime() - startedTime;
    WestworldLogger.logFlipendoUpdateTimeElapsed(enabling, elapsedTime);
    Log.v(
        TAG,
        String.format(
            Locale.ROOT,
            "Flipendo state change to %s has finished in %d ms",
            enabling ? "enable" : "disable",
            elapsedTime));
  }
}

/*
 * Tests how the app handles a work profile while the saver is on. setUp adds a managed profile for
 * user 10 to Robolectric's UserManager and selects the aggressive mode, so turning power save on
 * puts the profile into quiet mode. turnSaverOnThenUserTurnsProfileBackOn then has the user switch
 * it back on. queuePause stores a pause time in InternalStateController and arms the UPDATE alarm
 * a minute before it. The tests fire alarms and press notification actions to check the warning,
 * Extend, Keep on, the user turning the profile off, and the notification posted when a locked
 * profile cannot be turned back on.
 */
package com.google.android.flipendo.workprofile;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;

import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.testing.Alarms;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowUserManager;

import java.time.Duration;

/**
 * The work profile while the saver is on: a pending pause is warned about, extended and carried
 * out by the app's alarms; the user turning the profile off ends it; a turn-on the app cannot do is
 * handed to the user.
 */
@RunWith(RobolectricTestRunner.class)
public final class WorkProfileWhileSaverOnTest {

  /**
   * queuePause arms this action and Alarms.find matches it, so the two must stay in step.
   */
  private static final String ACTION_UPDATE = "com.google.android.flipendo.workprofile.UPDATE";
  /**
   * These are the notification ids the app is expected to post the warning and the turn-back-on
   * notice under.
   */
  private static final int WARNING_ID = 3047;
  private static final int TURN_BACK_ON_ID = 3048;
  private static final long MINUTE_MS = Duration.ofMinutes(1).toMillis();

  private Application mApp;
  private UserManager mUserManager;
  private UserHandle mWorkProfile;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    mUserManager = mApp.getSystemService(UserManager.class);
    // User 10 is added as a managed profile of user 0. mWorkProfile must use the same id.
    shadowOf(mUserManager).addProfile(0, 10, "Work", ShadowUserManager.FLAG_MANAGED_PROFILE);
    mWorkProfile = UserHandle.of(10);
    // The mode is chosen before any test turns the saver on, so turning power save on takes the
    // profile into quiet mode.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
  }

  @Test
  public void pendingPause_isWarned_extended_thenTurnsTheProfileOff() throws Exception {
    turnSaverOnThenUserTurnsProfileBackOn();
    // The pause is queued five minutes ahead on the elapsed clock, so the UPDATE alarm sits four
    // minutes ahead.
    long pauseAt = SystemClock.elapsedRealtime() + 5 * MINUTE_MS;
    queuePause(pauseAt);

    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));

    Notification warning = notifications().getNotification(WARNING_ID);
    assertThat(warning.extras.getString(Notification.EXTRA_TITLE))
        .isEqualTo("Work profile will turn off");
    assertThat(warning.actions).hasLength(2);
    // Only the prefix is checked, because the rest is a formatted clock time.
    assertThat(warning.actions[0].title.toString()).startsWith("Extend to ");
    assertThat(warning.actions[1].title.toString()).isEqualTo("Keep on");

    warning.actions[0].actionIntent.send();
    idle();

    assertThat(notifications().getNotification(WARNING_ID)).isNull();
    // Extend adds five minutes and re-arms the alarm one minute before the new pause time. For
    // example, pauseAt 400_000 becomes 700_000, with the alarm at 640_000.
    assertThat(Alarms.find(mApp, ACTION_UPDATE).triggerAtTime)
        .isEqualTo(pauseAt + 5 * MINUTE_MS - MINUTE_MS);
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));
    assertThat(notifications().getNotification(WARNING_ID)).isNotNull();
    assertThat(mUserManager.isQuietModeEnabled(mWorkProfile)).isFalse();

    // This fire is at the extended pause time itself. The clock check below proves the alarm was
    // armed for exactly that moment.
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));

    assertThat(SystemClock.elapsedRealtime()).isEqualTo(pauseAt + 5 * MINUTE_MS);
    assertThat(mUserManager.isQuietModeEnabled(mWorkProfile)).isTrue();
    assertThat(notifications().getNotification(WARNING_ID)).isNull();
    // Once the profile is off, no alarm may remain.
    assertThat(alarms().getScheduledAlarms()).isEmpty();
  }

  @Test
  public void keepOn_cancelsThePendingPause() throws Exception {
    turnSaverOnThenUserTurnsProfileBackOn();
    queuePause(SystemClock.elapsedRealtime() + 5 * MINUTE_MS);
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));

    // actions[1] is Keep on. It must cancel the queued alarm and leave the profile running.
    notifications().getNotification(WARNING_ID).actions[1].actionIntent.send();
    idle();

    assertThat(notifications().getNotification(WARNING_ID)).isNull();
    assertThat(alarms().getScheduledAlarms()).isEmpty();
    assertThat(mUserManager.isQuietModeEnabled(mWorkProfile)).isFalse();
  }

  @Test
  public void userTurnsTheProfileOff_cancelsThePendingPause() throws Exception {
    turnSaverOnThenUserTurnsProfileBackOn();
    queuePause(SystemClock.elapsedRealtime() + 5 * MINUTE_MS);

    // The user turns the profile off by themselves. Idling lets the app react before the checks.
    mUserManager.requestQuietModeEnabled(true, mWorkProfile);
    idle();

    assertThat(alarms().getScheduledAlarms()).isEmpty();
    // Both the stored pause time and the alarm must be cleared, or a later fire could act on a
    // stale pause.
    assertThat(InternalStateController.getInstance(mApp).getWorkProfilePauseTimestamp().isPresent())
        .isFalse();
  }

  @Test
  public void failedTurnOn_postsANotification_whoseActionTurnsTheProfileOn() throws Exception {
    // Here the saver is turned on without the user turning the profile back on, so the profile
    // stays in quiet mode.
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();
    assertThat(mUserManager.isQuietModeEnabled(mWorkProfile)).isTrue();
    // The profile asks for its credentials before it can be turned on again.
    shadowOf(mUserManager).setProfileIsLocked(mWorkProfile, true);

    // Turning the saver off makes the app try to turn the profile on. Because the profile is
    // locked, it stays off and the notice is posted instead.
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(false);
    StateChanges.waitForAll();

    assertThat(mUserManager.isQuietModeEnabled(mWorkProfile)).isTrue();
    Notification turnBackOn = notifications().getNotification(TURN_BACK_ON_ID);
    assertThat(turnBackOn.extras.getString(Notification.EXTRA_TITLE))
        .isEqualTo("Work profile is off");
    assertThat(turnBackOn.actions).hasLength(1);

    // Robolectric turns a locked profile on under no flags: the user has given the profile's
    // credentials, then taps Turn on.
    shadowOf(mUserManager).setProfileIsLocked(mWorkProfile, false);
    // Sending the Turn on action and idling lets the app turn the profile on and remove the
    // notice.
    turnBackOn.actions[0].actionIntent.send();
    idle();

    assertThat(mUserManager.isQuietModeEnabled(mWorkProfile)).isFalse();
    assertThat(notifications().getNotification(TURN_BACK_ON_ID)).isNull();
  }

  private void turnSaverOnThenUserTurnsProfileBackOn() throws Exception {
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();
    assertThat(mUserManager.isQuietModeEnabled(mWorkProfile)).isTrue();
    // The user turns the profile back on, so a later pause has a running profile to act on.
    mUserManager.requestQuietModeEnabled(false, mWorkProfile);
    idle();
  }

  /**
   * Nothing in the app queues a delayed pause of the work profile yet: this stores the pause time
   * and arms the warning alarm, a minute before it, as SuspensionManager arms it.
   */
  private void queuePause(long pauseAtElapsedMs) {
    // The timestamp is stored before the alarm is armed, so the receiver finds it whenever the
    // alarm fires.
    InternalStateController.getInstance(mApp).setWorkProfilePauseTimestamp(pauseAtElapsedMs);
    // The request code, the explicit receiver class and the action make up the PendingIntent's
    // identity. The tests that expect no alarm left rely on the app cancelling an alarm with this
    // identity.
    PendingIntent update =
        PendingIntent.getBroadcast(
            mApp,
            "WORK_PROFILE".hashCode(),
            new Intent(ACTION_UPDATE)
                .setClass(mApp, UpdateWorkProfileStateBroadcastReceiver.class)
                .setFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .setPackage(mApp.getPackageName()),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // ELAPSED_REALTIME counts on SystemClock.elapsedRealtime, the same base as pauseAtElapsedMs.
    // setExact keeps the trigger time that the assertions compare against.
    mApp.getSystemService(AlarmManager.class)
        .setExact(AlarmManager.ELAPSED_REALTIME, pauseAtElapsedMs - MINUTE_MS, update);
  }

  private ShadowAlarmManager alarms() {
    return shadowOf(mApp.getSystemService(AlarmManager.class));
  }

  private ShadowNotificationManager notifications() {
    return shadowOf(mApp.getSystemService(NotificationManager.class));
  }

  private static void idle() {
    // Runs only tasks already due, without moving the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }
}

/*
 * Tests what happens after the user unpauses a paused app while the battery saver is on.
 * turnSaverOn moves SuspensionManager onto Robolectric's clocks, selects the aggressive mode and
 * turns power save on, which pauses the installed test app. userUnpauses copies the system dialog
 * by unsuspending the package and sending the manual-unsuspend broadcast. The app then arms an
 * UPDATE alarm, first for the warning and then for the repause, and a CLEANUP alarm. The tests
 * fire these with Alarms and check suspension, the warning notification and its actions, the app's
 * saturation, and that no alarm is left once the repause is settled.
 */
package com.google.android.flipendo.suspend;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.SuspendDialogInfo;
import android.hardware.display.ColorDisplayManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.DeviceConfig;
import android.text.format.DateFormat;

import com.google.android.flipendo.clock.Clock;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowColorDisplayManager;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.Date;

/**
 * With the saver on and an app paused, the user unpauses it from the system's dialog: the app is
 * warned about, and paused again, by the alarms the app sets, unless the user extends or keeps it.
 * Alarms are fired with ShadowAlarmManager once the clock reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppUnpausedWhileSaverOnTest {

  /**
   * The notification for this package is looked up by the package name's hashCode, which is what
   * notificationFor uses as the id.
   */
  private static final String MAPS = "com.example.maps";
  /**
   * Alarms.find matches this action against the saved intent of each scheduled alarm, so it tells
   * the warning/repause alarm apart from the cleanup one.
   */
  private static final String ACTION_UPDATE = "com.google.android.flipendo.suspend.UPDATE";
  private static final String ACTION_CLEANUP = "com.google.android.flipendo.suspend.CLEANUP";
  private static final long MINUTE_MS = Duration.ofMinutes(1).toMillis();

  /**
   * The app's own classes read the host's wall clock, which does not move with Robolectric's
   * SystemClock; SuspensionManager is given Robolectric's two clocks, which move together. The
   * wall clock is what Robolectric gives the framework for System.currentTimeMillis.
   */
  private static final Clock ROBOLECTRIC_CLOCKS =
      new Clock() {
        @Override
        public long currentTimeMillis() {
          return ShadowSystem.currentTimeMillis();
        }

        @Override
        public long elapsedRealtime() {
          return SystemClock.elapsedRealtime();
        }
      };

  private Application mApp;
  private PackageManager mPackageManager;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    mPackageManager = mApp.getPackageManager();
    // Grants what the manifest requests before any saver state change runs.
    TestApps.grantRequestedPermissions(mApp);
    // The uid only has to be distinct from any other test app's uid.
    TestApps.install(mApp, MAPS, "Maps", 10_001);
  }

  @Test
  public void unpausedApp_isWarned_extended_thenPausedAgain() throws Exception {
    turnSaverOn();
    long wallNow = ShadowSystem.currentTimeMillis();
    // The expected repause time is the current wall time rounded down to a whole minute, plus five
    // minutes and one second. For example, 12:03:40.250 becomes 12:03:00, and the repause lands at
    // 12:08:01. The warning and Extend titles are checked against this value.
    long repauseWallTime = wallNow - wallNow % MINUTE_MS + 5 * MINUTE_MS + 1000;

    userUnpauses(MAPS);

    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
    // Right after the unpause, only the alarm that will post the warning has to exist.
    assertThat(Alarms.find(mApp, ACTION_UPDATE)).isNotNull();

    // Alarms.fire first moves the clock to the alarm's trigger time and idles after firing, so the
    // warning is posted before it is read.
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));

    Notification warning = notificationFor(MAPS);
    assertThat(warning.extras.getString(Notification.EXTRA_TITLE))
        .isEqualTo("App will pause again at " + time(repauseWallTime));
    assertThat(warning.extras.getString(Notification.EXTRA_TEXT))
        .isEqualTo("Maps is unpaused for a short time.");
    assertThat(warning.actions).hasLength(2);
    // Extend offers the repause time plus five minutes, 12:13:01 in the example above.
    assertThat(warning.actions[0].title.toString())
        .isEqualTo("Extend to " + time(repauseWallTime + 5 * MINUTE_MS));
    assertThat(warning.actions[1].title.toString()).isEqualTo("Keep unpaused");
    // Saturation 0 while the warning is up means the app is drawn without color as a visual cue.
    assertThat(saturation(MAPS)).isEqualTo(0);

    // The Extend action's PendingIntent goes through the main looper, so idling is needed before
    // its effects show.
    warning.actions[0].actionIntent.send();
    idle();

    assertThat(notificationFor(MAPS)).isNull();
    // Extending removes the warning and restores full saturation until the re-armed alarm fires.
    assertThat(saturation(MAPS)).isEqualTo(100);
    // The re-armed UPDATE alarm posts the warning again, now naming the extended time, while the
    // app stays unpaused.
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));
    assertThat(notificationFor(MAPS).extras.getString(Notification.EXTRA_TITLE))
        .isEqualTo("App will pause again at " + time(repauseWallTime + 5 * MINUTE_MS));
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();

    // This fire is the repause itself. The app is suspended, the warning is removed, and the
    // CLEANUP alarm is gone as well, as the empty alarm list shows.
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));

    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
    assertThat(notificationFor(MAPS)).isNull();
    assertThat(alarms().getScheduledAlarms()).isEmpty();
  }

  @Test
  public void keepUnpaused_leavesTheAppUnpaused_withNoAlarmLeft() throws Exception {
    turnSaverOn();
    userUnpauses(MAPS);
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));

    // actions[1] is Keep unpaused. After it, both the UPDATE and CLEANUP alarms must be cancelled.
    notificationFor(MAPS).actions[1].actionIntent.send();
    idle();

    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
    assertThat(notificationFor(MAPS)).isNull();
    assertThat(saturation(MAPS)).isEqualTo(100);
    assertThat(alarms().getScheduledAlarms()).isEmpty();
  }

  @Test
  public void cleanup_afterAMissedAlarm_pausesTheApp() throws Exception {
    turnSaverOn();
    userUnpauses(MAPS);

    // Firing CLEANUP directly stands for the case where UPDATE never ran. The app must still be
    // paused and every alarm cleared.
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_CLEANUP));

    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
    assertThat(alarms().getScheduledAlarms()).isEmpty();
  }

  @Test
  public void alarmAfterTheRepauseTime_pausesWithoutAWarning() throws Exception {
    turnSaverOn();
    userUnpauses(MAPS);
    // The alarm is captured before the clock moves, because the same object is fired later.
    ScheduledAlarm update = Alarms.find(mApp, ACTION_UPDATE);

    // Ten minutes passes the repause time, which was at most about five minutes ahead. Alarms.fire
    // does not wait for an overdue alarm, so the app meets a late UPDATE and must pause at once
    // without posting a warning.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    Alarms.fire(mApp, update);

    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
    assertThat(shadowOf(mApp.getSystemService(NotificationManager.class)).getAllNotifications())
        .isEmpty();
  }

  @Test
  public void saverTurnedOffDuringTheWarning_endsTheRepause() throws Exception {
    turnSaverOn();
    userUnpauses(MAPS);
    Alarms.fire(mApp, Alarms.find(mApp, ACTION_UPDATE));

    // Power save is switched off while the warning is showing. waitForAll lets
    // BatterySaverManager's queued work run before the assertions.
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(false);
    StateChanges.waitForAll();

    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
    assertThat(notificationFor(MAPS)).isNull();
    assertThat(saturation(MAPS)).isEqualTo(100);
    assertThat(alarms().getScheduledAlarms()).isEmpty();
  }

  @Test
  public void unpauseTime_comesFromDeviceConfig_butIsAtLeastThreeMinutes() throws Exception {
    // One minute is below the floor, so the app must use three minutes instead.
    DeviceConfig.setProperty("flipendo", "resuspend_delay_minutes", "1", false);
    turnSaverOn();
    long elapsedNow = SystemClock.elapsedRealtime();
    // Both values are taken just before the unpause, while the clocks stand still, so the expected
    // alarm times can be computed from them.
    long msIntoMinute = ShadowSystem.currentTimeMillis() % MINUTE_MS;

    userUnpauses(MAPS);

    // For example, with elapsedNow 100_000 and msIntoMinute 40_000, the result is 60_000 + 180_000
    // + 1_000 = 241_000. UPDATE is then expected at 181_000 and CLEANUP at 301_000.
    long repauseAt = elapsedNow - msIntoMinute + 3 * MINUTE_MS + 1000;
    assertThat(Alarms.find(mApp, ACTION_UPDATE).triggerAtTime).isEqualTo(repauseAt - MINUTE_MS);
    assertThat(Alarms.find(mApp, ACTION_CLEANUP).triggerAtTime).isEqualTo(repauseAt + MINUTE_MS);
  }

  @Test
  public void unpauseBroadcastWithoutAPackage_queuesNothing() throws Exception {
    turnSaverOn();

    // The broadcast carries no EXTRA_PACKAGE_NAME.
    mApp.sendBroadcast(new Intent("android.intent.action.PACKAGE_UNSUSPENDED_MANUALLY"));
    idle();

    // The empty list also shows that turning the saver on arms no alarms of its own.
    assertThat(alarms().getScheduledAlarms()).isEmpty();
  }

  private void turnSaverOn() throws Exception {
    // The clock is replaced first, so every alarm time computed afterwards uses Robolectric's
    // clocks.
    SuspensionManager.getInstance(mApp).overrideClock(ROBOLECTRIC_CLOCKS);
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(true);
    // Turning power save on runs the app's work on BatterySaverManager's executor, so the suspend
    // check below must wait for it.
    StateChanges.waitForAll();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
  }

  /**
   * What the system does when the user taps Unpause in the paused app's dialog: it unpauses the app
   * and tells the app that paused it.
   */
  private void userUnpauses(String packageName) {
    mPackageManager.setPackagesSuspended(
        new String[] {packageName}, false, null, null, (SuspendDialogInfo) null);
    mApp.sendBroadcast(
        new Intent("android.intent.action.PACKAGE_UNSUSPENDED_MANUALLY")
            .putExtra(Intent.EXTRA_PACKAGE_NAME, packageName));
    // Idling delivers the broadcast to the app's receiver, which arms the alarms.
    idle();
  }

  private ShadowAlarmManager alarms() {
    return shadowOf(mApp.getSystemService(AlarmManager.class));
  }

  private Notification notificationFor(String packageName) {
    // Returns null when nothing is posted under this package's id.
    return shadowOf(mApp.getSystemService(NotificationManager.class))
        .getNotification(packageName.hashCode());
  }

  private int saturation(String packageName) {
    ShadowColorDisplayManager colorDisplayManager =
        Shadow.extract(mApp.getSystemService(ColorDisplayManager.class));
    return colorDisplayManager.getAppSaturationLevel(packageName);
  }

  private String time(long wallTimeMs) {
    // The expected strings use the context's time format, so they only match if the app formats
    // its times the same way.
    return DateFormat.getTimeFormat(mApp).format(new Date(wallTimeMs));
  }

  private static void idle() {
    // idle runs only the tasks already due and does not advance the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }
}

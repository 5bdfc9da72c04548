/*
 * Turns battery saver on and off through PowerManager, in AGGRESSIVE savings mode, on a device
 * with one installed app, com.example.maps under uid 10003. Each test first seeds Settings values,
 * DeviceConfig flags or shadow system services. It then calls turnBatterySaver, which also waits
 * for the queued state changes. Only after that does it check suspension, Settings values,
 * work-profile quiet mode, tethering stops or the tile's enabled state.
 */
package com.google.android.flipendo;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.TetheringManager;
import android.os.PowerManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.DeviceConfig;
import android.provider.Settings;

import com.google.android.flipendo.settings.AllowedAppListSelectionActivity;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.shadows.ShadowTetheringManager;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowUserManager;

import java.util.List;

/** The rules BatterySaverManager follows when battery saver turns on and off (AGGRESSIVE). */
@RunWith(RobolectricTestRunner.class)
public final class BatterySaverManagerTest {

  private Application mApp;
  private PowerManager mPowerManager;
  private ContentResolver mResolver;

  @Before
  public void setUp() throws Exception {
    // Each setUp in these tests calls this first, before any getInstance call.
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    mPowerManager = mApp.getSystemService(PowerManager.class);
    mResolver = mApp.getContentResolver();
    // This is the app that gets paused. The uid 10003 is also the uid the foreground test gives
    // its running process.
    TestApps.install(mApp, "com.example.maps", "Maps", 10003);
    // Every test runs in AGGRESSIVE mode. settingsTileFlaggedOff_isHidden shows that a launch flag
    // set to false still keeps the measures off.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
  }

  @Test
  public void levers_leaveFlaggedOffUnsetAndAlreadyShortSettingsAlone() throws Exception {
    // With both lever launch flags set to false, the BLE setting keeps its "1" and no tethering
    // stop is requested.
    DeviceConfig.setProperty("flipendo", "lever_ble_scanning_enabled_launch", "false", false);
    DeviceConfig.setProperty("flipendo", "lever_hotspot_enabled_launch", "false", false);
    Settings.Global.putString(mResolver, "ble_scan_always_enabled", "1");
    // 15000 ms is already below the 30000 ms the timeout lever writes in
    // lever_changedByTheUserWhileOn. So the timeout stays at 15000 and nothing is saved under
    // screen_off_timeout_original.
    Settings.System.putString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT, "15000");

    turnBatterySaver(true);

    // Turning the levers off does not stop suspension: Maps is still paused.
    assertThat(mApp.getPackageManager().isPackageSuspended("com.example.maps")).isTrue();
    assertThat(Settings.Global.getString(mResolver, "ble_scan_always_enabled")).isEqualTo("1");
    // The Wi-Fi scan setting was never set and stays null, so an unset setting is not written
    // either.
    assertThat(Settings.Global.getString(mResolver, "wifi_scan_always_enabled")).isNull();
    assertThat(Settings.System.getString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        .isEqualTo("15000");
    assertThat(Settings.Secure.getString(mResolver, "screen_off_timeout_original")).isNull();
    ShadowTetheringManager tethering =
        Shadow.extract(mApp.getSystemService(TetheringManager.class));
    assertThat(tethering.getStopAllTetheringRequests()).isEqualTo(0);
  }

  @Test
  public void appInTheForeground_isNotSuspended() throws Exception {
    // Games, under uid 10004, gets no running process. It is the control case that still gets
    // suspended.
    TestApps.install(mApp, "com.example.games", "Games", 10004);
    ActivityManager.RunningAppProcessInfo process =
        new ActivityManager.RunningAppProcessInfo("com.example.maps", 1234, null);
    process.uid = 10003;
    process.pkgList = new String[] {"com.example.maps"};
    process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName("com.example.maps", "com.example.maps.MainActivity");
    ShadowActivityManager activityManager = shadowOf(mApp.getSystemService(ActivityManager.class));
    activityManager.setProcesses(List.of(process));
    activityManager.setTasks(List.of(task));

    turnBatterySaver(true);

    assertThat(mApp.getPackageManager().isPackageSuspended("com.example.maps")).isFalse();
    assertThat(mApp.getPackageManager().isPackageSuspended("com.example.games")).isTrue();
  }

  @Test
  public void lever_changedByTheUserWhileOn_keepsTheUsersValueWhenOff() throws Exception {
    // The user's 600000 ms is lowered to 30000 ms while battery saver is on. The user then picks
    // 120000 ms, and turning battery saver off keeps 120000 rather than bringing back 600000.
    Settings.System.putString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT, "600000");
    turnBatterySaver(true);
    assertThat(Settings.System.getString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        .isEqualTo("30000");

    Settings.System.putString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT, "120000");
    turnBatterySaver(false);

    assertThat(Settings.System.getString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        .isEqualTo("120000");
  }

  @Test
  public void workProfile_isTurnedOffWhileOn_andBackOnAfter() throws Exception {
    UserManager userManager = mApp.getSystemService(UserManager.class);
    ShadowUserManager shadowUserManager = shadowOf(userManager);
    // Adds a managed profile with user id 10 under the current user. UserHandle.of(10) names that
    // profile for the quiet-mode checks.
    shadowUserManager.addProfile(
        UserHandle.myUserId(), 10, "Work", ShadowUserManager.FLAG_MANAGED_PROFILE);
    UserHandle work = UserHandle.of(10);

    turnBatterySaver(true);
    assertThat(userManager.isQuietModeEnabled(work)).isTrue();

    turnBatterySaver(false);
    assertThat(userManager.isQuietModeEnabled(work)).isFalse();
  }

  @Test
  public void settingsTileFlaggedOff_isHidden_andNothingIsApplied() throws Exception {
    // With the main launch flag false, three things hold even in AGGRESSIVE mode: the allowed-app
    // selection activity is disabled, Maps stays unsuspended and isFlipendoEnabled reports false.
    DeviceConfig.setProperty("flipendo", "flipendo_enabled_launch", "false", false);

    turnBatterySaver(true);

    assertThat(
            mApp.getPackageManager()
                .getComponentEnabledSetting(
                    new ComponentName(mApp, AllowedAppListSelectionActivity.class)))
        .isEqualTo(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    assertThat(mApp.getPackageManager().isPackageSuspended("com.example.maps")).isFalse();
    assertThat(InternalStateController.getInstance(mApp).isFlipendoEnabled()).isFalse();
  }

  /** Battery saver changes as the system does it, with its broadcast to the manifest receiver. */
  private void turnBatterySaver(boolean on) throws Exception {
    // Every toggle in this class goes through here, so the assertions after it read state only
    // once waitForAll has returned.
    mPowerManager.setPowerSaveModeEnabled(on);
    StateChanges.waitForAll();
  }
}

/*
 * Calls the API provider through the ContentResolver and checks its four methods:
 * get_flipendo_state, update_flipendo_mode_method, force_enable_flipendo_method and
 * update_terminator_mode_method. setUp installs Maps and News, lists CALLER in
 * package_names_allowed_to_use_api and names CALLER as the caller on the provider's shadow. So
 * every test starts as an allowed caller and may switch to another one. Tests change state through
 * PowerManager, SettingsController or a call, wait for queued changes, then read the result back.
 * They read it through get_flipendo_state, the suspension of the two apps and the settings
 * provider's getSummary.
 */
package com.google.android.flipendo.api;

import static com.google.common.truth.Truth.assertThat;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.DeviceConfig;
import android.provider.Settings;

import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.shadows.ShadowContentProvider;
import org.robolectric.shadows.ShadowContentResolver;

import java.security.AccessControlException;

/**
 * The state API, called through the ContentResolver on the provider the manifest declares. The
 * caller is named with Robolectric's ShadowContentProvider.setCallingPackage on that provider.
 */
@RunWith(RobolectricTestRunner.class)
public final class FlipendoStateContentProviderTest {

  private static final Uri API = Uri.parse("content://com.google.android.flipendo.api");
  private static final Uri SETTINGS = Uri.parse("content://com.google.android.flipendo.settings");
  private static final String CALLER = "com.example.caller";
  private static final String MAPS = "com.example.maps";
  private static final String NEWS = "com.example.news";

  private Application mApp;
  private PowerManager mPowerManager;
  private PackageManager mPackageManager;
  private ShadowContentProvider mProvider;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    TestApps.install(mApp, MAPS, "Maps", 10_001);
    TestApps.install(mApp, NEWS, "News", 10_002);
    mPowerManager = mApp.getSystemService(PowerManager.class);
    mPackageManager = mApp.getPackageManager();
    // Only CALLER is listed, so com.example.other and a null caller are both refused.
    DeviceConfig.setProperty("flipendo", "package_names_allowed_to_use_api", CALLER, false);
    // This is the shadow of the provider registered for the API authority. The tests change its
    // calling package to act as another app.
    mProvider = shadowOf(ShadowContentResolver.getProvider(API));
    mProvider.setCallingPackage(CALLER);
  }

  @Test
  public void getState_beforeAndAfterTheMeasuresTurnOn() throws Exception {
    // With the default mode and battery saver off, both booleans are false.
    Bundle before = call("get_flipendo_state", null);
    assertThat(before.getBoolean("flipendo_state")).isFalse();
    assertThat(before.getBoolean("is_flipendo_aggressive")).isFalse();

    // AGGRESSIVE plus battery saver on makes the state both on and aggressive, and pauses Maps.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
    mPowerManager.setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();

    Bundle after = call("get_flipendo_state", null);
    assertThat(after.getBoolean("flipendo_state")).isTrue();
    assertThat(after.getBoolean("is_flipendo_aggressive")).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
  }

  @Test
  public void updateMode_oneThenZero_switchesTheMeasuresAndTheSettingsSummary() throws Exception {
    // Battery saver is on but the mode is still the default, so the mode passed in decides the
    // outcome.
    shadowOf(mPowerManager).setIsPowerSaveMode(true);

    // Mode 1 gives the summary "Extreme battery saver" and pauses Maps. Mode 0 gives "Battery
    // saver only", clears the state and lifts the suspension.
    call("update_flipendo_mode_method", mode(1));
    StateChanges.waitForAll();
    assertThat(summary()).isEqualTo("Extreme battery saver");
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();

    call("update_flipendo_mode_method", mode(0));
    StateChanges.waitForAll();
    assertThat(summary()).isEqualTo("Battery saver only");
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isFalse();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
  }

  @Test
  public void forceEnable_withBatterySaverOff_turnsItOnAndAppliesTheMeasures() throws Exception {
    // Battery saver starts off here, so force_enable must turn it on itself before the measures
    // apply.
    assertThat(mPowerManager.isPowerSaveMode()).isFalse();

    call("force_enable_flipendo_method", null);
    StateChanges.waitForAll();

    assertThat(mPowerManager.isPowerSaveMode()).isTrue();
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
  }

  @Test
  public void forceEnable_withBatterySaverOnInMildMode_appliesTheMeasures() throws Exception {
    // Battery saver is already on but the mode is not AGGRESSIVE. force_enable still applies the
    // measures.
    shadowOf(mPowerManager).setIsPowerSaveMode(true);

    call("force_enable_flipendo_method", null);
    StateChanges.waitForAll();

    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
  }

  @Test
  public void terminatorMode_trueThenFalse_pausesEvenAllowedAppsThenUndoesIt() throws Exception {
    // Maps is allowed, yet terminator mode true pauses both apps. Setting it to false lifts both
    // and clears the state, because battery saver was never on.
    AllowedAppListManager.getInstance(mApp).setAllowedApp(MAPS, true);

    call("update_terminator_mode_method", terminator(true));
    StateChanges.waitForAll();
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isTrue();
    assertThat(mPackageManager.isPackageSuspended(NEWS)).isTrue();

    call("update_terminator_mode_method", terminator(false));
    StateChanges.waitForAll();
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isFalse();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
    assertThat(mPackageManager.isPackageSuspended(NEWS)).isFalse();
  }

  @Test
  public void terminatorModeOff_inAggressiveModeWithBatterySaverOn_keepsTheNormalMeasures()
      throws Exception {
    // Terminator mode is entered from the normal aggressive state, so leaving it must fall back to
    // that state rather than to off.
    ContentResolver resolver = mApp.getContentResolver();
    Settings.Global.putString(resolver, "ble_scan_always_enabled", "1");
    AllowedAppListManager.getInstance(mApp).setAllowedApp(MAPS, true);
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
    mPowerManager.setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();
    call("update_terminator_mode_method", terminator(true));
    StateChanges.waitForAll();

    call("update_terminator_mode_method", terminator(false));
    StateChanges.waitForAll();

    // The normal measures come back: the allowed Maps is resumed and News stays paused.
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
    assertThat(mPackageManager.isPackageSuspended(NEWS)).isTrue();

    // The levers were applied twice; battery saver off still brings back the user's setting.
    mPowerManager.setPowerSaveModeEnabled(false);
    StateChanges.waitForAll();
    assertThat(Settings.Global.getString(resolver, "ble_scan_always_enabled")).isEqualTo("1");
    // After battery saver is off, no content observer is left on the BLE setting.
    assertThat(
            shadowOf(resolver)
                .getContentObservers(Settings.Global.getUriFor("ble_scan_always_enabled")))
        .isEmpty();
  }

  @Test
  public void updateMode_afterAGarbageCollection_stillRequestsABackup() throws Exception {
    // The controller registers its backup listener, then a collection runs.
    SettingsController.getInstance(mApp);
    System.gc();
    ShadowBackupManager backupManager = shadowOf(new BackupManager(mApp));
    // The count is read after the collection, so only a request made by the later mode update can
    // raise it.
    int dataChangedCount = backupManager.getDataChangedCount();

    call("update_flipendo_mode_method", mode(1));
    StateChanges.waitForAll();

    assertThat(backupManager.getDataChangedCount()).isGreaterThan(dataChangedCount);
  }

  @Test
  public void requestsWithoutTheirExtras_orAnUnknownMode_changeNothing() throws Exception {
    shadowOf(mPowerManager).setIsPowerSaveMode(true);

    // Three requests are ignored: one with no extras, one with mode 7 and one with a bundle
    // lacking enable_terminator. The mode stays not set by the user, the state stays off and Maps
    // stays unpaused, even with battery saver on.
    call("update_flipendo_mode_method", null);
    call("update_flipendo_mode_method", mode(7));
    call("update_terminator_mode_method", new Bundle());
    StateChanges.waitForAll();

    assertThat(SettingsController.getInstance(mApp).isSavingsModeSetByTheUser()).isFalse();
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isFalse();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
  }

  @Test
  public void callerNotInTheFlag_isRefused_andNothingChanges() throws Exception {
    // The first three calls come from an unlisted package and the terminator call has no calling
    // package at all. Each throws AccessControlException.
    mProvider.setCallingPackage("com.example.other");
    assertThrows(AccessControlException.class, () -> call("get_flipendo_state", null));
    assertThrows(AccessControlException.class, () -> call("update_flipendo_mode_method", mode(1)));
    assertThrows(
        AccessControlException.class, () -> call("force_enable_flipendo_method", null));
    mProvider.setCallingPackage(null);
    assertThrows(
        AccessControlException.class,
        () -> call("update_terminator_mode_method", terminator(true)));
    StateChanges.waitForAll();

    // None of the refused requests took effect: battery saver, the summary and Maps are unchanged.
    assertThat(mPowerManager.isPowerSaveMode()).isFalse();
    assertThat(summary()).isEqualTo("Battery saver only");
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
    // The caller is set back to CALLER so that the final read is itself allowed.
    mProvider.setCallingPackage(CALLER);
    assertThat(call("get_flipendo_state", null).getBoolean("flipendo_state")).isFalse();
  }

  @Test
  public void unknownMethod_isRefused_forAnyCaller() {
    // An unknown method throws UnsupportedOperationException, not AccessControlException, for both
    // the listed caller and an unlisted one.
    assertThrows(UnsupportedOperationException.class, () -> call("delete_everything", null));
    mProvider.setCallingPackage("com.example.other");
    assertThrows(UnsupportedOperationException.class, () -> call("delete_everything", null));
  }

  private Bundle call(String method, Bundle extras) {
    // The arg is always null here. Any input travels in the extras bundle.
    return mApp.getContentResolver().call(API, method, null, extras);
  }

  private String summary() {
    // The settings provider returns the summary text under the key com.android.settings.summary.
    return mApp.getContentResolver()
        .call(SETTINGS, "getSummary", null, null)
        .getString("com.android.settings.summary");
  }

  private static Bundle mode(int mode) {
    Bundle extras = new Bundle();
    // update_flipendo_mode is an int. The tests use 0, 1 and the unknown value 7.
    extras.putInt("update_flipendo_mode", mode);
    return extras;
  }

  private static Bundle terminator(boolean enable) {
    Bundle extras = new Bundle();
    extras.putBoolean("enable_terminator", enable);
    return extras;
  }
}

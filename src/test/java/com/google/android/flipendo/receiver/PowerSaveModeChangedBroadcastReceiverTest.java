/*
 * Robolectric tests in which power save mode turns on and off through the real PowerManager,
 * reaching the manifest receiver. setUp installs five apps, allows one, registers another as an
 * accessibility service, and sets scan and screen-timeout settings to known values. Aggressive
 * mode must apply every measure and store the originals, then restore them and clear the stored
 * originals when the saver turns off. Mild mode must only dim the wallpaper. Another test checks
 * that the hand-over thread started by the broadcast ends within its delay. Helpers read the
 * stored originals, the last saver-state broadcast, and the bug report dump.
 */
package com.google.android.flipendo.receiver;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TetheringManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.google.android.flipendo.InternalState;
import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.bugreport.BugReportContentProvider;
import com.google.android.flipendo.levers.SettingsLevers;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.shadows.ShadowTetheringManager;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Battery saver turning on and off reaches BatterySaverManager through the manifest receiver. */
@RunWith(RobolectricTestRunner.class)
public final class PowerSaveModeChangedBroadcastReceiverTest {

  /**
   * Action of the broadcast whose last instance lastSaverStateUpdate reads.
   */
  private static final String ACTION_SAVER_STATE_UPDATE =
      "com.google.android.flipendo.ACTION_SAVER_STATE_UPDATE";

  private Application mApp;
  private PackageManager mPackageManager;
  private PowerManager mPowerManager;
  private ContentResolver mResolver;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    mPackageManager = mApp.getPackageManager();
    mPowerManager = mApp.getSystemService(PowerManager.class);
    mResolver = mApp.getContentResolver();
    TestApps.install(mApp, "com.android.settings", "Settings", 10001);
    TestApps.install(mApp, "com.example.allowed", "Allowed", 10002);
    TestApps.install(mApp, "com.example.maps", "Maps", 10003);
    TestApps.install(mApp, "com.example.games", "Games", 10004);
    TestApps.install(mApp, "com.example.reader", "Reader", 10005);
    // com.example.allowed is on the allowed list, so it must never be suspended.
    AllowedAppListManager.getInstance(mApp).setAllowedApp("com.example.allowed", true);
    // Registers Reader as an accessibility service; the tests expect it to stay unsuspended in
    // aggressive mode.
    Settings.Secure.putString(
        mResolver,
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        "com.example.reader/.ReaderService");
    // Both scan settings and the 600000 ms screen timeout start at values the measures change, so
    // their restoration can be told apart.
    Settings.Global.putString(mResolver, "ble_scan_always_enabled", "1");
    Settings.Global.putString(mResolver, "wifi_scan_always_enabled", "1");
    Settings.System.putString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT, "600000");
  }

  @Test
  public void aggressive_batterySaverOn_appliesEveryMeasure_andOffUndoesThem() throws Exception {
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);

    mPowerManager.setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();

    assertThat(mPackageManager.isPackageSuspended("com.example.maps")).isTrue();
    assertThat(mPackageManager.isPackageSuspended("com.example.games")).isTrue();
    // Settings, the allowed app and the accessibility-service app are exempt; Maps and Games are
    // the only ones suspended.
    assertThat(mPackageManager.isPackageSuspended("com.android.settings")).isFalse();
    assertThat(mPackageManager.isPackageSuspended("com.example.allowed")).isFalse();
    assertThat(mPackageManager.isPackageSuspended("com.example.reader")).isFalse();
    assertThat(Settings.Global.getString(mResolver, "ble_scan_always_enabled")).isEqualTo("0");
    assertThat(Settings.Global.getString(mResolver, "wifi_scan_always_enabled")).isEqualTo("0");
    // The timeout drops from 600000 to 30000 ms, while the originals are kept as "1", "1" and
    // "600000".
    assertThat(Settings.System.getString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        .isEqualTo("30000");
    assertThat(originalLeverValues()).containsExactly("1", "1", "600000");
    assertThat(WallpaperManager.getInstance(mApp).getWallpaperDimAmount()).isEqualTo(0.4f);
    assertThat(mPowerManager.getFullPowerSavePolicy().getSoundTriggerMode()).isEqualTo(2);
    // The shadow counts stop-all-tethering requests; exactly one was made.
    assertThat(tethering().getStopAllTetheringRequests()).isEqualTo(1);
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.ENABLED);
    // (1, 1) means both power_save_state and extreme_save_state were reported on.
    assertThat(lastSaverStateUpdate()).containsExactly(1, 1).inOrder();
    assertThat(bugReport()).contains("PowerSaveModeChangedBR\tENABLED\tsaverMode:true");

    mPowerManager.setPowerSaveModeEnabled(false);
    StateChanges.waitForAll();

    assertThat(mPackageManager.isPackageSuspended("com.example.maps")).isFalse();
    assertThat(mPackageManager.isPackageSuspended("com.example.games")).isFalse();
    assertThat(Settings.Global.getString(mResolver, "ble_scan_always_enabled")).isEqualTo("1");
    assertThat(Settings.Global.getString(mResolver, "wifi_scan_always_enabled")).isEqualTo("1");
    assertThat(Settings.System.getString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        .isEqualTo("600000");
    // Turning off restores the settings and removes all three stored originals, so each reads back
    // null.
    assertThat(originalLeverValues()).containsExactly(null, null, null);
    assertThat(WallpaperManager.getInstance(mApp).getWallpaperDimAmount()).isEqualTo(0f);
    assertThat(mPowerManager.getFullPowerSavePolicy().getSoundTriggerMode()).isEqualTo(0);
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.DISABLED);
    assertThat(lastSaverStateUpdate()).containsExactly(0, 0).inOrder();
    assertThat(bugReport()).contains("PowerSaveModeChangedBR\tDISABLED\tsaverMode:false");
  }

  @Test
  public void mild_batterySaverOn_suspendsNothing_andOnlyDimsTheWallpaper() throws Exception {
    // Mild mode sets the saver flag without the extreme measures.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.MILD);

    mPowerManager.setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();

    assertThat(mPackageManager.isPackageSuspended("com.example.maps")).isFalse();
    assertThat(mPackageManager.isPackageSuspended("com.example.games")).isFalse();
    assertThat(Settings.Global.getString(mResolver, "ble_scan_always_enabled")).isEqualTo("1");
    assertThat(Settings.System.getString(mResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        .isEqualTo("600000");
    assertThat(WallpaperManager.getInstance(mApp).getWallpaperDimAmount()).isEqualTo(0.4f);
    assertThat(InternalStateController.getInstance(mApp).isFlipendoEnabled()).isFalse();
    // (1, 0): the saver is reported on but extreme saving off, matching the unenabled state above.
    assertThat(lastSaverStateUpdate()).containsExactly(1, 0).inOrder();
  }

  @Test
  public void broadcast_endsItsHandoverThreadOnceItsDelayHasPassed() throws Exception {
    // The state executor's own thread, which lives on, starts here: before the snapshot.
    StateChanges.waitForAll();
    Set<Thread> before = Thread.getAllStackTraces().keySet();

    mPowerManager.setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();

    // New threads whose names start with "pool-", the prefix of the default Executors thread
    // factory, count as hand-over threads.
    List<Thread> handoverThreads =
        Thread.getAllStackTraces().keySet().stream()
            .filter(thread -> !before.contains(thread) && thread.getName().startsWith("pool-"))
            .collect(Collectors.toList());
    // When the update finishes before the scheduler is shut down, its cancelled check is dropped
    // and the thread may end before it is looked for: none need be found, none may outlive the
    // delay.
    for (Thread thread : handoverThreads) {
      // Each thread may run up to the hand-over delay plus 2000 ms, and must then have ended.
      thread.join(ReceiverHandoverDelegate.DELAY_TO_STARTING_SERVICE.toMillis() + 2_000);
      assertThat(thread.isAlive()).isFalse();
    }
  }

  private ShadowTetheringManager tethering() {
    // Shadow.extract is used because ShadowTetheringManager is a custom shadow, not one shadowOf
    // knows.
    return Shadow.extract(mApp.getSystemService(TetheringManager.class));
  }

  /** The originals of ble scan, wifi scan (app preferences) and screen timeout (Secure). */
  private List<String> originalLeverValues() {
    // Ble and wifi originals are read from the app preferences, where a missing key reads as null.
    SharedPreferences levers = SettingsLevers.getSharedPreferences(mApp);
    return Arrays.asList(
        levers.getString("ble_scan_always_enabled_original", null),
        levers.getString("wifi_scan_always_enabled_original", null),
        Settings.Secure.getString(mResolver, "screen_off_timeout_original"));
  }

  /** power_save_state and extreme_save_state of the last saver state broadcast. */
  private List<Integer> lastSaverStateUpdate() {
    List<Intent> updates =
        shadowOf(mApp).getBroadcastIntents().stream()
            .filter(intent -> ACTION_SAVER_STATE_UPDATE.equals(intent.getAction()))
            .collect(Collectors.toList());
    // Fails rather than returning, when no saver-state broadcast was sent at all.
    assertThat(updates).isNotEmpty();
    Intent last = updates.get(updates.size() - 1);
    // Each update must be addressed to this exact package.
    assertThat(last.getPackage()).isEqualTo("com.google.android.apps.turbo");
    // A missing extra reads as -1, which can never match the expected 0 or 1.
    return List.of(
        last.getIntExtra("power_save_state", -1), last.getIntExtra("extreme_save_state", -1));
  }

  private String bugReport() {
    ContentProvider provider = Robolectric.setupContentProvider(BugReportContentProvider.class);
    StringWriter out = new StringWriter();
    // Closing the writer flushes it, so the returned string holds the whole dump.
    try (PrintWriter writer = new PrintWriter(out)) {
      provider.dump(new FileDescriptor(), writer, new String[0]);
    }
    return out.toString();
  }
}

/*
 * Reads the bug report provider's dump as text and checks three cases. After AGGRESSIVE battery
 * saver turns on, the dump names the state, the log entry and the paused app. The log keeps only
 * the last twenty entries. While the user is locked, the dump prints only a notice.
 */
package com.google.android.flipendo.bugreport;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.PowerManager;
import android.os.UserManager;

import com.google.android.flipendo.InternalState;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The bug report dump of the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public final class BugReportContentProviderTest {

  private static final Uri BUG_REPORT = Uri.parse("content://com.google.android.flipendo.bugreport");

  private Application mApp;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    TestApps.install(mApp, "com.example.maps", "Maps", 10_001);
  }

  @Test
  public void dump_namesTheStateTheLastLogEntriesAndThePausedApps() throws Exception {
    // The log line checked below has the source PowerSaveModeChangedBR, the state ENABLED and
    // saverMode:true.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();

    String dump = dump();

    assertThat(dump).contains("Flipendo state...");
    assertThat(dump).contains("Power save mode enabled = true");
    assertThat(dump).contains("Settings mode = AGGRESSIVE");
    assertThat(dump).contains("Flipendo enabled = true");
    assertThat(dump).contains("\tPowerSaveModeChangedBR\tENABLED\tsaverMode:true");
    // The suspended list starts on the line after its header, and Maps is the only installed app.
    assertThat(dump).contains("Suspend packages:\ncom.example.maps");
  }

  @Test
  public void dump_keepsTheLastTwentyLogEntries() throws Exception {
    // This writes 21 entries, source0 to source20. The oldest, source0, drops out and source1 to
    // source20 remain. The tabs around each name keep "source1" from matching source10 to
    // source19.
    for (int i = 0; i <= 20; i++) {
      HistoricalLogUtil.writeLog(mApp, InternalState.DISABLED, "source" + i);
    }

    String dump = dump();

    assertThat(dump).doesNotContain("\tsource0\t");
    assertThat(dump).contains("\tsource1\t");
    assertThat(dump).contains("\tsource20\t");
  }

  @Test
  public void dump_beforeTheUserUnlocks_printsOnlyANotice() throws Exception {
    // Only the locked user differs from the other tests, and the whole output is the one notice
    // line.
    shadowOf(mApp.getSystemService(UserManager.class)).setUserUnlocked(false);

    assertThat(dump()).isEqualTo("In direct-boot mode, skipping...\n");
  }

  private String dump() {
    StringWriter out = new StringWriter();
    try (PrintWriter writer = new PrintWriter(out)) {
      // dump is called on the provider directly, with a null file descriptor and no arguments.
      ShadowContentResolver.getProvider(BUG_REPORT).dump(null, writer, new String[0]);
    }
    return out.toString();
  }
}

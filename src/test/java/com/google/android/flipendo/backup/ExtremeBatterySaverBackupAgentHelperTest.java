/*
 * Backs up through the agent class the manifest names. It then clears both SharedPreferences files
 * and resets the singletons, as if the app's data were wiped. Next it feeds the backup's entities
 * into onRestore on a new agent. Afterwards the savings mode, read through the settings provider's
 * summary, and the allowed state of Maps must both come back.
 */
package com.google.android.flipendo.backup;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.testing.AppSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import java.io.File;

/** The backup agent the manifest names, driven through its real onBackup and onRestore. */
@RunWith(RobolectricTestRunner.class)
public final class ExtremeBatterySaverBackupAgentHelperTest {

  private static final Uri SETTINGS = Uri.parse("content://com.google.android.flipendo.settings");
  private static final String MAPS = "com.example.maps";

  private Application mApp;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
  }

  @Test
  public void backupThenRestoreOnAClearedApp_bringsBackSavingsModeAndAllowedApps()
      throws Exception {
    // Both values are set away from their defaults, so the restore has something to bring back.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
    AllowedAppListManager.getInstance(mApp).setAllowedApp(MAPS, true);

    BackupDataOutput output = BackupDataOutputFactory.newInstance();
    // A null old state is passed, as for a first backup. The new state goes to a file in the cache
    // dir.
    createAgent().onBackup(/* oldState= */ null, output, openState("backup_state"));

    // The app's data is cleared, and the app starts anew.
    SettingsController.getSharedPreferences(mApp).edit().clear().commit();
    AllowedAppListManager.getSharedPreferences(mApp).edit().clear().commit();
    AppSingletons.reset();
    // The defaults are confirmed after clearing, so the final asserts can only pass through the
    // restore.
    assertThat(summary()).isEqualTo("Battery saver only");
    assertThat(AllowedAppListManager.getInstance(mApp).isPackageAllowed(MAPS)).isFalse();

    // Each entity that onBackup wrote is copied in order into the restore input, turning the
    // backup output into data onRestore can read.
    BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
    for (BackupDataEntity entity : shadowOf(output).getEntities()) {
      input.addEntity(entity);
    }
    BackupAgent agent = createAgent();
    // A fresh agent performs the restore, with 1 passed as the app version code.
    agent.onRestore(input.build(), /* appVersionCode= */ 1, openState("restore_state"));
    // As the platform does after a restore: live preferences reread their files.
    agent.reloadSharedPreferences();

    assertThat(summary()).isEqualTo("Extreme battery saver");
    assertThat(AllowedAppListManager.getInstance(mApp).isPackageAllowed(MAPS)).isTrue();
  }

  private BackupAgent createAgent() throws Exception {
    // The class comes from backupAgentName in the application info, so the test follows the
    // manifest. That class needs a no-argument constructor.
    BackupAgent agent =
        (BackupAgent)
            Class.forName(mApp.getApplicationInfo().backupAgentName)
                .getDeclaredConstructor()
                .newInstance();
    // BackupAgentController attaches the agent and runs its create step before it is used.
    return BackupAgentController.of(agent).create().get();
  }

  private ParcelFileDescriptor openState(String name) throws Exception {
    // MODE_CREATE makes the file if it is missing. Each of the two names is opened once per test.
    return ParcelFileDescriptor.open(
        new File(mApp.getCacheDir(), name),
        ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
  }

  private String summary() {
    return mApp.getContentResolver()
        .call(SETTINGS, "getSummary", null, null)
        .getString("com.android.settings.summary");
  }
}

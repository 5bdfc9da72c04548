/*
 * Robolectric tests that send boot broadcasts through the manifest receivers and check how saver
 * state is restored. Each send first idles the main looper, then broadcasts and waits for every
 * state change. The tests cover boot with the saver on, boot with the saver off after ask mode,
 * and a locked boot with stale state that is logged to the bug report. They also check that a
 * managed profile ignores all three broadcasts. bugReport reads the log by dumping
 * BugReportContentProvider into a string.
 */
package com.google.android.flipendo.receiver;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.UserManager;

import com.google.android.flipendo.InternalState;
import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.bugreport.BugReportContentProvider;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.suspend.AllowedAppListCleaningJobService;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUserManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.StringWriter;

/** BOOT_COMPLETED and LOCKED_BOOT_COMPLETED refresh the saver state through the manifest. */
@RunWith(RobolectricTestRunner.class)
public final class BootCompletedBroadcastReceiverTest {

  private Application mApp;
  private PackageManager mPackageManager;
  /**
   * Lets tests mark the user locked or unlocked and add a profile.
   */
  private ShadowUserManager mShadowUserManager;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    mPackageManager = mApp.getPackageManager();
    mShadowUserManager = shadowOf(mApp.getSystemService(UserManager.class));
    TestApps.install(mApp, "com.example.maps", "Maps", 10003);
  }

  @Test
  public void bootCompleted_schedulesCleaning_andEnablesWhileBatterySaverIsOn() throws Exception {
    // Aggressive mode with the saver on is the case where boot should enable the measures and
    // suspend apps.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
    shadowOf(mApp.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);

    send(Intent.ACTION_BOOT_COMPLETED);

    // The job must be pending under id 5000, run the cleaning service, and require charging.
    JobInfo job = mApp.getSystemService(JobScheduler.class).getPendingJob(5000);
    assertThat(job.getService().getClassName())
        .isEqualTo(AllowedAppListCleaningJobService.class.getName());
    assertThat(job.isRequireCharging()).isTrue();
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.ENABLED);
    assertThat(mPackageManager.isPackageSuspended("com.example.maps")).isTrue();
  }

  @Test
  public void bootCompleted_batterySaverOff_unsuspendsLeftoverApps_andDropsAskMode()
      throws Exception {
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.ASK);
    // Maps starts suspended with the saver off (the default), standing for a suspension left over
    // from before the boot. The String cast picks the dialog-message overload for null.
    mPackageManager.setPackagesSuspended(
        new String[] {"com.example.maps"}, true, null, null, (String) null);

    send(Intent.ACTION_BOOT_COMPLETED);

    assertThat(mPackageManager.isPackageSuspended("com.example.maps")).isFalse();
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.DISABLED);
    // After this boot the saved mode is MILD, not the ASK it was set to.
    assertThat(SettingsController.getInstance(mApp).getSavedSavingsMode())
        .isEqualTo(SavingsMode.MILD);
  }

  @Test
  public void lockedBootCompleted_clearsStaleState_andItsLogMovesOverAtBootCompleted()
      throws Exception {
    SettingsController settings = SettingsController.getInstance(mApp);
    settings.setSavingsMode(SavingsMode.AGGRESSIVE);
    // The terminator request, terminator mode and a resuspend timestamp are stale state that the
    // locked boot must clear.
    settings.setEnableTerminatorRequest(true);
    settings.setTerminatorModeEnabled(true);
    InternalStateController.getInstance(mApp).setResuspendTimestamp("com.example.maps", 1000L);
    shadowOf(mApp.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
    // The user stays locked, so the broadcast below is handled in direct-boot mode.
    mShadowUserManager.setUserUnlocked(false);

    send(Intent.ACTION_LOCKED_BOOT_COMPLETED);

    assertThat(settings.isTerminatorModeEnabled()).isFalse();
    assertThat(settings.shouldExecuteTerminator()).isFalse();
    assertThat(InternalStateController.getInstance(mApp).getAllResuspendTimestamps()).isEmpty();
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.ENABLED);
    // Even while locked, the measures are enabled and Maps is suspended, since the saver is on in
    // aggressive mode.
    assertThat(mPackageManager.isPackageSuspended("com.example.maps")).isTrue();
    assertThat(bugReport()).contains("In direct-boot mode");

    mShadowUserManager.setUserUnlocked(true);
    // Unlocking and then sending BOOT_COMPLETED is the point at which the test expects the locked
    // boot's tab-separated entry in the report.
    send(Intent.ACTION_BOOT_COMPLETED);

    assertThat(bugReport())
        .contains("LockedBootComplete\tENABLED\tsaverMode:true\tdirectBoot:true");
  }

  @Test
  public void additionalProfile_isLeftAlone() throws Exception {
    // Adds a managed profile under the user id of the running process, so the app now runs as that
    // profile.
    mShadowUserManager.addUser(
        Process.myUserHandle().getIdentifier(),
        "Work",
        ShadowUserManager.FLAG_PROFILE | ShadowUserManager.FLAG_MANAGED_PROFILE);
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);
    shadowOf(mApp.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);

    send(Intent.ACTION_BOOT_COMPLETED);
    send(Intent.ACTION_LOCKED_BOOT_COMPLETED);
    send(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

    // No job, no enabled measures and no suspension: all three broadcasts left the profile
    // untouched.
    assertThat(mApp.getSystemService(JobScheduler.class).getAllPendingJobs()).isEmpty();
    assertThat(InternalStateController.getInstance(mApp).isFlipendoEnabled()).isFalse();
    assertThat(mPackageManager.isPackageSuspended("com.example.maps")).isFalse();
  }

  private void send(String action) throws Exception {
    // Idles the main looper first, so work left from earlier steps runs before the broadcast is
    // sent.
    shadowOf(Looper.getMainLooper()).idle();
    mApp.sendBroadcast(new Intent(action));
    StateChanges.waitForAll();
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

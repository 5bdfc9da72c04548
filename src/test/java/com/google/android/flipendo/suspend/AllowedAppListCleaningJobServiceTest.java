/*
 * Drives the cleaning of the allowed-apps list end to end. It installs two apps, allows both and
 * asks AllowedAppListManager to schedule cleaning, then removes one package from Robolectric's
 * package manager. It takes the pending job from JobScheduler, builds the JobService named in that
 * JobInfo with Robolectric, and calls onStartJob directly, since nothing in the test runs the job
 * by itself. The job must finish within that call and leave only the still-installed app allowed.
 */
package com.google.android.flipendo.suspend;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily job that drops uninstalled apps from the allowed apps, run from its component. */
@RunWith(RobolectricTestRunner.class)
public final class AllowedAppListCleaningJobServiceTest {

  /**
   * This is the id under which scheduleCleaning must register the job. With any other id,
   * getPendingJob returns null and the lookup of the job's service throws.
   */
  private static final int JOB_ID = 5000;

  private Application mApp;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
  }

  @Test
  public void cleaningJob_dropsAnAllowedAppThatWasUninstalled() throws Exception {
    TestApps.install(mApp, "com.example.maps", "Maps", 10_001);
    TestApps.install(mApp, "com.example.chat", "Chat", 10_002);
    AllowedAppListManager allowedApps = AllowedAppListManager.getInstance(mApp);
    allowedApps.setAllowedApp("com.example.maps", true);
    allowedApps.setAllowedApp("com.example.chat", true);
    allowedApps.scheduleCleaning();
    // The package is removed only after scheduling, so the job finds an allowed entry whose app is
    // no longer installed.
    shadowOf(mApp.getPackageManager()).removePackage("com.example.chat");

    JobInfo job = mApp.getSystemService(JobScheduler.class).getPendingJob(JOB_ID);
    // The service class is taken from the scheduled JobInfo rather than named in the test, so the
    // component the app actually scheduled is the one that runs.
    JobService service =
        Robolectric.buildService(
                Class.forName(job.getService().getClassName()).asSubclass(JobService.class))
            .create()
            .get();
    // JobParameters is built by hand with only the job id and empty extras. Every other argument
    // is null, zero or false.
    boolean stillRunning =
        service.onStartJob(
            new JobParameters(
                null, null, JOB_ID, new PersistableBundle(), new Bundle(), null, 0, false, false,
                false, null, null, null));

    // False means onStartJob finished its work before returning and asks for no further run time.
    // The list check below therefore needs no waiting.
    assertThat(stillRunning).isFalse();
    assertThat(allowedApps.getAllowedPackageNames()).containsExactly("com.example.maps");
  }
}

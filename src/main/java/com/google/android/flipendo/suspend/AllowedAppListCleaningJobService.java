/*
 * Runs the daily job that AllowedAppListManager.scheduleCleaning registers, pruning allowed-app
 * entries for packages that are no longer installed.
 */
package com.google.android.flipendo.suspend;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

/** Handles jobs to clean up the {@link android.content.SharedPreferences} of allowed apps. */
public final class AllowedAppListCleaningJobService extends JobService {

  @Override
  public boolean onStartJob(JobParameters params) {
    Log.i("CleaningJobSvc", "cleaning allowed app list");
    AllowedAppListManager.getInstance(getApplicationContext()).removePackagesNotPresentOnDevice();
    // The cleanup finishes inside this call, so returning false reports the job as already done.
    return false;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    return false;
  }
}

/*
 * Receives the two broadcasts that drive re-suspension bookkeeping and dispatches them by action.
 * One is an update for a single named package, and the other is a cleanup pass over missed
 * re-suspension triggers. Both paths delegate to the SuspensionManager singleton, and cleanup runs
 * only while InternalStateController reports Flipendo enabled.
 */
package com.google.android.flipendo.suspend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.flipendo.InternalStateController;

/**
 * Used for state manipulation for app re-suspension.
 *
 * <p>This gets the following broadcasts:
 *
 * <ul>
 *   <li>{@code com.google.android.flipendo.suspend.UPDATE} to update the re-suspension state for
 *       an application.
 *   <li>{@link UpdateResuspendStateBroadcastReceiver#ACTION_RESUSPEND_CLEANUP} to clean up missed
 *       re-suspension triggers.
 * </ul>
 */
public final class UpdateResuspendStateBroadcastReceiver extends BroadcastReceiver {
  private static final String TAG = "UpdateStateBR";
  private static final String ACTION_UPDATE_RESUSPEND_STATE =
      "com.google.android.flipendo.suspend.UPDATE";
  private static final String ACTION_RESUSPEND_CLEANUP =
      "com.google.android.flipendo.suspend.CLEANUP";
  private static final String PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";

  @Override
  public void onReceive(Context context, Intent intent) {
    // Each matched branch returns, so the warning at the end is reached only for unknown or null
    // actions.
    if (ACTION_UPDATE_RESUSPEND_STATE.equals(intent.getAction())) {
      updateState(context, intent);
      return;
    } else if (ACTION_RESUSPEND_CLEANUP.equals(intent.getAction())) {
      cleanUpMissedResuspensionTriggers(context);
      return;
    }
    Log.w(TAG, "Unknown action: " + intent.getAction());
  }

  private void updateState(Context context, Intent intent) {

    String packageName = intent.getStringExtra(PACKAGE_NAME);

    // A missing package extra ends the update with a warning and leaves the re-suspension state
    // unchanged.
    if (packageName == null) {
      Log.w(TAG, "No package name specified");
      return;
    }
    Log.i(TAG, "updating state for " + packageName);
    SuspensionManager.getInstance(context).updateResuspendState(packageName);
  }

  private void cleanUpMissedResuspensionTriggers(Context context) {
    // This enabled check guards only the cleanup. Updates for a single package are applied whether
    // or not Flipendo is enabled.
    if (InternalStateController.getInstance(context).isFlipendoEnabled()) {
      Log.i(TAG, "cleaning up");
      SuspensionManager.getInstance(context).cleanUpMissedResuspensionTriggers();
    } else {
      Log.w(TAG, "not cleaning up ");
    }
  }
}

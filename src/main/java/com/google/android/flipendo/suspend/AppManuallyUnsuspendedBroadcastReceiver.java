/*
 * Handles the platform broadcast sent when a suspended app is unsuspended by hand. It checks the
 * action and the package extra, logs an unsuspension atom, and then asks the SuspensionManager
 * singleton to queue that package for re-suspension.
 */
package com.google.android.flipendo.suspend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.google.pixel.vendor.PixelAtoms;
import android.util.Log;

import com.google.android.flipendo.logging.WestworldLogger;

/**
 * Used for triggering re-suspension of an app.
 *
 * <p>Receives the {@code android.intent.action.PACKAGE_UNSUSPENDED_MANUALLY} broadcast so that the
 * unsuspended app can be queued up for re-suspension.
 */
public final class AppManuallyUnsuspendedBroadcastReceiver extends BroadcastReceiver {
  private static final String TAG = "AppManuallyUnsuspended";
  private static final String ACTION_PACKAGE_UNSUSPENDED_MANUALLY =
      "android.intent.action.PACKAGE_UNSUSPENDED_MANUALLY";
  private static final String PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";

  @Override
  public void onReceive(Context context, Intent intent) {
    // Any other action is logged and dropped, so nothing is logged as unsuspended and nothing is
    // queued.
    if (!ACTION_PACKAGE_UNSUSPENDED_MANUALLY.equals(intent.getAction())) {
      Log.w(TAG, "Unknown action: " + intent.getAction());
      return;
    }
    String packageName = intent.getStringExtra(PACKAGE_NAME);

    // Without a package extra there is nothing to log or queue, so the broadcast is ignored.
    if (packageName == null) {
      Log.w(TAG, "No package name specified");
      return;
    }

    WestworldLogger.logFlipendoAppUnsuspended(
        packageName, context, PixelAtoms.FlipendoAppUnsuspended.Type.UNSUSPENDED);

    Log.i(TAG, "Manually unsuspended " + packageName);
    // The atom is logged before queueing, so it is written even if queueing later throws.
    SuspensionManager.getInstance(context).queueResuspend(packageName);
  }
}

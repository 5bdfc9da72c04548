/*
 * Receives a broadcast that names a package and asks the SuspensionManager from getInstance to
 * extend that package's resuspension timer. getPendingIntent builds the broadcast that reaches
 * this receiver, carrying the package name as an extra.
 */
package com.google.android.flipendo.suspend;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Listens for requests to extend the resuspension timer for an unsuspended app.
 */
public class ExtendUnsuspendedAppBroadcastReceiver extends BroadcastReceiver {
  private static final String TAG = "ExtendUnsuspendedAppBR";

  @Override
  public void onReceive(Context context, Intent intent) {
    String packageName = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME);
    // Without the extra there is no package to act on, so the broadcast ends after a warning and
    // no timer changes.
    if (packageName == null) {
      Log.w(TAG, "No package name specified");
      return;
    }
    Log.i(TAG, "Extending " + packageName);
    SuspensionManager suspensionManager = SuspensionManager.getInstance(context);
    suspensionManager.extendResuspensionTimer(packageName);
  }

  /** Returns a pending intent for this receiver. */
  public static PendingIntent getPendingIntent(Context context, String packageName) {
    // The package name's hash serves as the request code, so each package gets its own pending
    // intent and FLAG_UPDATE_CURRENT refreshes only that package's extra.
    return PendingIntent.getBroadcast(
        context.getApplicationContext(),
        /* requestCode= */ packageName.hashCode(),
        new Intent(context, ExtendUnsuspendedAppBroadcastReceiver.class)
            .putExtra(Intent.EXTRA_PACKAGE_NAME, packageName)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}

/*
 * Handles the 'Keep Unpaused' action. The broadcast carries either a package name or the
 * WORK_PROFILE marker, and it is routed to the matching SuspensionManager call. getPendingIntent
 * builds the broadcast that later reaches onReceive, using the same extra key, so the two must
 * stay in step.
 */
package com.google.android.flipendo.suspend;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.google.pixel.vendor.PixelAtoms;
import android.util.Log;

import com.google.android.flipendo.logging.WestworldLogger;

/**
 * Used for the 'Keep Unpaused' action.
 *
 * <p>Keeps either the given app or, for {@code WORK_PROFILE}, the work profile unpaused.
 */
public final class KeepUnpausedBroadcastReceiver extends BroadcastReceiver {
  private static final String TAG = "KeepUnpausedBR";
  private static final String PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";
  private static final String WORK_PROFILE = "WORK_PROFILE";

  @Override
  public void onReceive(final Context context, Intent receiverIntent) {
    String packageName = receiverIntent.getStringExtra(PACKAGE_NAME);

    // A missing extra ends handling with a warning, and no app or profile is kept unpaused.
    if (packageName == null) {
      Log.w(TAG, "No package name specified");
      return;
    }

    Log.i(TAG, "Keeping unpaused: " + packageName);
    // WORK_PROFILE is checked before the string is treated as a package name. Only this branch
    // also logs a notification UI action.
    if (packageName.equals(WORK_PROFILE)) {
      SuspensionManager.getInstance(context).keepWorkProfileUnpaused();
      WestworldLogger.logFlipendoUIElementAction(
          PixelAtoms.FlipendoUIElementAction.UIElement.NOTIFICATION_WORK_PROFILE_SUSPENSION,
          PixelAtoms.FlipendoUIElementAction.Action.KEEP_UNPAUSED_CLICKED);
    } else {
      // Any other non-null string, including an empty one, is passed on as a package name.
      SuspensionManager.getInstance(context).keepAppUnpaused(packageName);
    }
  }

  /** Returns a pending intent for this receiver, one per package (or WORK_PROFILE). */
  public static PendingIntent getPendingIntent(Context context, String packageName) {
    // The request code is the string's hash, so each package gets its own pending intent slot.
    // FLAG_UPDATE_CURRENT refreshes an existing slot's extras instead of creating another, and
    // FLAG_IMMUTABLE stops the holder from changing the package extra.
    return PendingIntent.getBroadcast(
        context.getApplicationContext(),
        /* requestCode= */ packageName.hashCode(),
        new Intent(context, KeepUnpausedBroadcastReceiver.class)
            .putExtra(PACKAGE_NAME, packageName)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}

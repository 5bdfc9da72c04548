/*
 * Handles the tap on the work-profile suspension notification by asking the SuspensionManager to
 * extend the work profile timer and then logging an extend-timer click for that notification.
 * getPendingIntent builds the broadcast that reaches this receiver; unlike per-app requests, it
 * carries no extras.
 */
package com.google.android.flipendo.workprofile;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.google.pixel.vendor.PixelAtoms;
import android.util.Log;

import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.suspend.SuspensionManager;

/** Listen for the user's notification tap to extend the timer for the work profile. */
public class ExtendWorkProfileTimerBroadcastReceiver extends BroadcastReceiver {
  private static final String TAG = "WorkProfileExtendBR";

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(TAG, "onReceive");
    SuspensionManager suspensionManager = SuspensionManager.getInstance(context);
    suspensionManager.extendWorkProfileTimer();

    // This runs only after the extension call returns, so an exception thrown there leaves the
    // click unlogged.
    WestworldLogger.logFlipendoUIElementAction(
      PixelAtoms.FlipendoUIElementAction.UIElement.NOTIFICATION_WORK_PROFILE_SUSPENSION,
      PixelAtoms.FlipendoUIElementAction.Action.EXTEND_TIMER_CLICKED);
  }

  /** Returns a pending intent for this receiver. */
  public static PendingIntent getPendingIntent(Context context) {
    // With a fixed request code of 0 and no extras, every call resolves to the same pending
    // intent. FLAG_IMMUTABLE stops its holder from changing the intent.
    return PendingIntent.getBroadcast(
        context.getApplicationContext(),
        /* requestCode= */ 0,
        new Intent(context, ExtendWorkProfileTimerBroadcastReceiver.class)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}

package com.google.android.flipendo.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.google.pixel.vendor.PixelAtoms;
import android.util.Log;

import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.logging.WestworldLogger;

/** This Broadcast Receiver enables Flipendo when its notification is clicked. */
public final class AskToEnableBroadcastReceiver extends BroadcastReceiver {

  ReceiverHandoverDelegate mReceiverHandoverDelegate;

  /**
   * Handles the request to enable Flipendo from the notification.
   *
   * <p>A reference to the {@link ReceiverHandoverDelegate} is kept on this receiver while it
   * handles the request.
   *
   * @param context The Context in which the receiver is running.
   * @param intent The Intent being received.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("AskToEnableBR", "onReceive: " + intent.getAction());
    // Logged before enabling, so the click is recorded even if the enable request fails.
    WestworldLogger.logFlipendoUIElementAction(
        PixelAtoms.FlipendoUIElementAction.UIElement.NOTIFICATION_ASK_TO_ENABLE,
        PixelAtoms.FlipendoUIElementAction.Action.NOTIFICATION_CLICKED);
    // The delegate wraps whatever the enable request returns and is kept in a field so the
    // receiver holds it while the handover runs.
    mReceiverHandoverDelegate =
        new ReceiverHandoverDelegate(
            BatterySaverManager.getInstance(context).get().enableRequestedFromNotification("AskToEnableBR"));
    mReceiverHandoverDelegate.onReceive(this, context);
  }

  /**
   * Request code 0 and FLAG_UPDATE_CURRENT mean every call reuses one PendingIntent, replacing its
   * extras. FLAG_IMMUTABLE stops the notification host from altering the intent.
   */
  public static PendingIntent getPendingIntentToTurnOnFlipendo(Context context) {
    return PendingIntent.getBroadcast(
        context.getApplicationContext(),
        /* requestCode= */ 0,
        new Intent(context, AskToEnableBroadcastReceiver.class)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}

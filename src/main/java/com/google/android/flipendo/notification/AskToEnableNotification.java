/*
 * Posts and cancels a single prompt notification under a fixed id, at most once per Battery Saver
 * session as InternalStateController tracks it. show checks that session record first. It then
 * builds the notification on the ENABLE channel, with a tap action supplied by
 * AskToEnableBroadcastReceiver, and posts it. Only after that does it record the notification as
 * shown and log SHOWN. hide cancels by the same id.
 */
package com.google.android.flipendo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.Action;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.UIElement;
import android.util.Log;

import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.receiver.AskToEnableBroadcastReceiver;

public abstract class AskToEnableNotification {

  /**
   * Shared by show and hide: Android keys an app's notifications by id, so hide cancels whatever
   * show posted.
   */
  public static final int NOTIFICATION_ID = 123;

  public static void show(Context context) {
    InternalStateController controller = InternalStateController.getInstance(context);
    if (controller.wasAskNotificationShownForCurrentSession()) {
      Log.w("AskToEnableNotification", "Notification has already been shown for the "
          + "current Battery Saver session.");
      return;
    }

    Notification notification = AppChannels.ENABLE.createNotificationBuilder(context,
                                    context.getString(R.string.ask_to_enable_notification_text))
                                    .setContentTitle(context.getString(
                                        R.string.ask_to_enable_notification_title))
                                    .setContentIntent(AskToEnableBroadcastReceiver
                                        .getPendingIntentToTurnOnFlipendo(context))
                                    .setAutoCancel(true)
                                    .build();

    context.getSystemService(NotificationManager.class)
        .notify(NOTIFICATION_ID, notification);

    // Recorded only after notify returns, so an exception while building leaves the session
    // eligible for another attempt.
    controller.recordAskNotificationShownForCurrentBatterySaverSession();
    WestworldLogger.logFlipendoUIElementAction(UIElement.NOTIFICATION_ASK_TO_ENABLE, Action.SHOWN);
  }

  public static void hide(Context context) {
    context.getSystemService(NotificationManager.class)
        .cancel(NOTIFICATION_ID);
  }
}

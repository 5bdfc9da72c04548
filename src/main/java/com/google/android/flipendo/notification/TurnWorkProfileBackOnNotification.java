/*
 * Posts and removes one notification on the REPAUSE channel that asks the user to turn the work
 * profile back on, with a button whose pending intent comes from
 * TurnOnWorkProfileBroadcastReceiver. Both methods use the same fixed id, so a second show
 * replaces the first and hide removes it.
 */
package com.google.android.flipendo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.flipendo.R;
import com.google.android.flipendo.receiver.TurnOnWorkProfileBroadcastReceiver;

/** Asks the user to turn the work profile back on when the app could not do it. */
public abstract class TurnWorkProfileBackOnNotification {

  /**
   * This shared id is what ties hide to show.
   */
  private static final int NOTIFICATION_ID = 3048;

  public static void show(Context context) {
    Log.i("TurnWorkProfileBackOn", "Showing turn work profile back on notification");
    NotificationCompat.Action turnOnButton =
        new NotificationCompat.Action.Builder(
                0,
                context.getString(R.string.turn_work_profile_back_on_button_text),
                TurnOnWorkProfileBroadcastReceiver.getPendingIntent(context))
            .build();
    // The builder call also creates the REPAUSE channel, so posting works before the channel
    // exists; auto-cancel dismisses the notification when the user taps it.
    Notification notification =
        AppChannels.REPAUSE
            .createNotificationBuilder(
                context, context.getString(R.string.turn_work_profile_back_on_notification_text))
            .setContentTitle(
                context.getString(R.string.turn_work_profile_back_on_notification_title))
            .addAction(turnOnButton)
            .setAutoCancel(true)
            .build();
    context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
  }

  public static void hide(Context context) {
    // Nothing happens if no notification with this id is showing.
    context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
  }
}

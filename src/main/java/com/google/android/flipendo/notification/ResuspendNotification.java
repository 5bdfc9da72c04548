/*
 * Posts and cancels a per-app notification warning that an app will be suspended again at a given
 * time. It offers two actions: extend until a later time, or keep the app unpaused. Both
 * timestamps are rendered in the device's time format. The notification id is the package name's
 * hashCode, so show and hide for the same package address the same notification, and a repeated
 * show replaces rather than stacks. A package whose name AppListFetcher cannot resolve gets no
 * notification.
 */
package com.google.android.flipendo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.Action;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.UIElement;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.suspend.AppListFetcher;
import com.google.android.flipendo.suspend.ExtendUnsuspendedAppBroadcastReceiver;
import com.google.android.flipendo.suspend.KeepUnpausedBroadcastReceiver;

import java.util.Date;

/** Allows displaying a notification that allows users to extend the timer for an app. */
public abstract class ResuspendNotification {

  public static void show(Context context, String packageName,
                          long timestampToResuspendMs, long timestampToExtendToMs) {
    Log.i("ResuspendNotification", "Showing resuspend notification for " + packageName);

    String appName = AppListFetcher.getAppName(context, packageName);
    // Without a name the body string cannot be formatted, so the method logs and returns without
    // posting anything or logging SHOWN.
    if (appName == null) {
      Log.e("ResuspendNotification", "Can't show notification without an app name");
      return;
    }

    // The label embeds the extend-to time in the user's 12- or 24-hour format, for example "2:30
    // PM" or "14:30" for the same timestamp.
    NotificationCompat.Action extendButton =
        new NotificationCompat.Action.Builder(
                0,
                context.getString(R.string.resuspend_notification_extend_button_text,
                                  timestampToTimeString(context, timestampToExtendToMs)),
                ExtendUnsuspendedAppBroadcastReceiver.getPendingIntent(context, packageName))
            .build();

    NotificationCompat.Action keepAppOnButton =
        new NotificationCompat.Action.Builder(
                0,
                context.getString(R.string.resuspend_notification_keep_unpaused_button_text),
                KeepUnpausedBroadcastReceiver.getPendingIntent(context, packageName))
            .build();

    Notification notification =
        AppChannels.REPAUSE
            .createNotificationBuilder(
                context,
                context.getString(R.string.resuspend_notification_body, appName))
            .setContentTitle(context.getString(
                R.string.resuspend_notification_title_format,
                timestampToTimeString(context, timestampToResuspendMs)))
            .addAction(extendButton)
            .addAction(keepAppOnButton)
            .setAutoCancel(true)
            .build();

    // The package's hashCode is the id, so a second show for the same package overwrites the
    // first; hide must hash the same string to cancel it.
    context.getSystemService(NotificationManager.class)
        .notify(packageName.hashCode(), notification);
    WestworldLogger.logFlipendoUIElementAction(
        UIElement.NOTIFICATION_APPS_RESUSPENSION, Action.SHOWN);
  }

  /** Clears any currently visible resuspend notification for the given package. */
  public static void hide(Context context, String packageName) {
    Log.i("ResuspendNotification", "Hiding resuspend notification for " + packageName);

    context.getSystemService(NotificationManager.class).cancel(packageName.hashCode());
  }

  /**
   * Takes epoch milliseconds and formats them using the context's locale and its 12/24-hour
   * preference.
   */
  private static String timestampToTimeString(Context context, long timestampToResuspendMs) {
    return DateFormat
        .getTimeFormat(context)
        .format(new Date(timestampToResuspendMs));
  }
}

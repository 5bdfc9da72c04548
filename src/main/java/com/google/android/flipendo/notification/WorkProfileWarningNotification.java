/*
 * Posts and cancels one warning notification, under the fixed id 3047, saying the work profile
 * will be suspended at a given time. It offers an extend action handled by
 * ExtendWorkProfileTimerBroadcastReceiver. It also offers a keep-on action that reuses
 * KeepUnpausedBroadcastReceiver with the package name "WORK_PROFILE". The title comes from
 * DevicePolicyManager resources, which can override the text, and falls back to the app's own
 * string. Unlike the per-app resuspend notification, it is not auto-cancelled on tap.
 */
package com.google.android.flipendo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.Action;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.UIElement;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.suspend.KeepUnpausedBroadcastReceiver;
import com.google.android.flipendo.workprofile.ExtendWorkProfileTimerBroadcastReceiver;

import java.util.Date;

/** Allows displaying a notification that allows users to extend the timer for the work profile. */
public abstract class WorkProfileWarningNotification {

  public static void show(Context context, long timestampToSuspendNotificationMs,
                          long timestampToExtendTimerToMs) {
    Log.i("WorkProfileWarning", "Showing Work Profile warning notification");

    // Used only for its getResources lookup of the title string.
    DevicePolicyManager devicePolicyManagerCrossUser =
        context.getSystemService(DevicePolicyManager.class);

    NotificationCompat.Action extendTimerButton =
        new NotificationCompat.Action.Builder(
                0,
                context.getString(R.string.resuspend_notification_extend_button_text,
                                  timestampToTimeString(context, timestampToExtendTimerToMs)),
                ExtendWorkProfileTimerBroadcastReceiver.getPendingIntent(context))
            .build();

    // Passes "WORK_PROFILE" in the package-name slot, so KeepUnpausedBroadcastReceiver receives
    // that string rather than a real app package.
    NotificationCompat.Action keepWorkProfileOnButton =
        new NotificationCompat.Action.Builder(
                0,
                context.getString(R.string.work_profile_warning_keep_on_button_text),
                KeepUnpausedBroadcastReceiver.getPendingIntent(context,
                  /* packageName= */ "WORK_PROFILE"))
            .build();

    // The supplier runs only when no override is registered under that key, and it returns the
    // bundled title.
    String title = devicePolicyManagerCrossUser.getResources().getString(
        "Flipendo.WORK_PROFILE_WARNING_NOTIFICATION_TITLE",
        () -> context.getString(R.string.work_profile_warning_notification_title));

    Notification notification =
        AppChannels.REPAUSE
            .createNotificationBuilder(
                context,
                context.getString(R.string.work_profile_warning_notification_text,
                  timestampToTimeString(context, timestampToSuspendNotificationMs)))
            .setContentTitle(title)
            .addAction(extendTimerButton)
            .addAction(keepWorkProfileOnButton)
            .build();

    // hide uses the same literal id, so changing one without the other leaves this notification
    // impossible to cancel through hide.
    context.getSystemService(NotificationManager.class)
        .notify(3047, notification);
    WestworldLogger.logFlipendoUIElementAction(
        UIElement.NOTIFICATION_WORK_PROFILE_SUSPENSION, Action.SHOWN);
  }

  /** Clears the work profile warning notification if it is visible. */
  public static void hide(Context context) {
    context.getSystemService(NotificationManager.class)
        .cancel(3047);
  }

  /**
   * Formats epoch milliseconds with the user's 12/24-hour time preference.
   */
  private static String timestampToTimeString(Context context, long timestampToSuspendMs) {
    return DateFormat
        .getTimeFormat(context)
        .format(new Date(timestampToSuspendMs));
  }
}

package com.google.android.flipendo.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.android.flipendo.R;

/** The notification channels of the app. */
public enum AppChannels {
  /** Asks the user to turn the saver's measures on. */
  ENABLE("flipendo_enable", R.string.notification_channel_enable,
      NotificationManager.IMPORTANCE_HIGH),
  /** Warns that an unpaused app or the work profile is about to be paused again. */
  REPAUSE("flipendo_repause", R.string.notification_channel_repause,
      NotificationManager.IMPORTANCE_HIGH),
  /** Shown while the app finishes work in the background. */
  SYSTEM("flipendo_system", R.string.notification_channel_system,
      NotificationManager.IMPORTANCE_LOW);

  private final String mChannelId;
  private final int mNameResId;
  private final int mImportance;

  AppChannels(String channelId, int nameResId, int importance) {
    mChannelId = channelId;
    mNameResId = nameResId;
    mImportance = importance;
  }

  /** Creates the channel if needed and returns its id. */
  public String createNotificationChannel(Context context) {
    context
        .getSystemService(NotificationManager.class)
        .createNotificationChannel(
            new NotificationChannel(mChannelId, context.getString(mNameResId), mImportance));
    return mChannelId;
  }

  /** Returns a builder for a notification on this channel with the given text. */
  public NotificationCompat.Builder createNotificationBuilder(Context context, CharSequence text) {
    return new NotificationCompat.Builder(context, createNotificationChannel(context))
        .setSmallIcon(R.drawable.ic_battery_saver)
        .setContentText(text)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
  }
}

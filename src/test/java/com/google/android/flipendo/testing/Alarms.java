package com.google.android.flipendo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;

/** Finds the app's alarms in Robolectric's AlarmManager and fires them as the system does. */
public final class Alarms {

  private Alarms() {}

  /** Returns the scheduled alarm whose intent has the action, or null. */
  public static ScheduledAlarm find(Context context, String action) {
    for (ScheduledAlarm alarm : alarmManager(context).getScheduledAlarms()) {
      if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
        return alarm;
      }
    }
    return null;
  }

  /** Lets the clock reach the alarm, then fires it. */
  public static void fire(Context context, ScheduledAlarm alarm) {
    long wait = alarm.triggerAtTime - SystemClock.elapsedRealtime();
    if (wait > 0) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
    }
    alarmManager(context).fireAlarm(alarm);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static ShadowAlarmManager alarmManager(Context context) {
    return shadowOf(context.getSystemService(AlarmManager.class));
  }
}

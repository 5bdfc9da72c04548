package com.google.android.flipendo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.flipendo.BatterySaverManager;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Waits for the state changes that BatterySaverManager runs on its sequential executor. */
public final class StateChanges {

  private StateChanges() {}

  /** Returns once every state change queued so far has run, and the main looper is idle. */
  public static void waitForAll() throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    Field field = BatterySaverManager.class.getDeclaredField("sSequentialExecutor");
    field.setAccessible(true);
    FutureTask<Void> marker = new FutureTask<>(() -> null);
    ((Executor) field.get(null)).execute(marker);
    marker.get(30, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
  }
}

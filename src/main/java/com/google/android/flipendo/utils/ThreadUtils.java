package com.google.android.flipendo.utils;

import android.os.Looper;

/** Thread helpers. */
public abstract class ThreadUtils {

  /** Returns true when called on the main (UI) thread. */
  public static boolean isMainThread() {
    return Looper.getMainLooper().isCurrentThread();
  }
}

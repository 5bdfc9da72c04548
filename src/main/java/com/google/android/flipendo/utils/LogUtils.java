package com.google.android.flipendo.utils;

import android.util.Log;

import com.google.common.base.Splitter;

/**
 * Util functions for logs.
 */
public abstract class LogUtils {

  /**
   * Log the message by splitting into multiple lines if the string beyond limit 500.
   *
   * @param priority Log priority.
   * @param tag Tag to be logged.
   * @param message the message logged.
   */
  public static void logLongMessage(int priority, String tag, String message) {
    // A null message is logged as the text "null" instead of throwing.
    if (message == null) {
      Log.println(priority, tag, "null");
      return;
    }
    // Messages shorter than 500 characters go out in one call. A message of exactly 500 or more is
    // split.
    if (message.length() < 500) {
      Log.println(priority, tag, message);
      return;
    }

    // Split into fixed-length chunks so each fits within the limit.
    for (String line : Splitter.fixedLength(500).split(message)) {
      // For example, a 1200-character message prints as lines of 500, 500 and 200.
      Log.println(priority, tag, line);
    }
  }
}

package com.google.android.flipendo.clock;

import android.os.SystemClock;

/** A source of wall-clock and elapsed time, so that tests can replace the device's clocks. */
public interface Clock {

  /** The device's clocks. */
  Clock SYSTEM =
      new Clock() {
        @Override
        public long currentTimeMillis() {
          return System.currentTimeMillis();
        }

        @Override
        public long elapsedRealtime() {
          return SystemClock.elapsedRealtime();
        }
      };

  /** Wall-clock time in milliseconds since the epoch. */
  long currentTimeMillis();

  /** Milliseconds since boot, including deep sleep. */
  long elapsedRealtime();
}

/*
 * Stand-in for the platform's tethering service under Robolectric, which has none: the real
 * TetheringManager queues every request until a tethering connector appears, which never happens
 * here, so a request to stop tethering would go nowhere. Listed in robolectric.properties.
 */
package com.google.android.flipendo.shadows;

import android.net.TetheringManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps the requests to stop all tethering it is asked for. */
@Implements(TetheringManager.class)
public class ShadowTetheringManager {

  private int mStopAllTetheringRequests;

  @Implementation
  protected synchronized void stopAllTethering() {
    mStopAllTetheringRequests++;
  }

  /** Returns how many times all tethering was asked to stop. */
  public synchronized int getStopAllTetheringRequests() {
    return mStopAllTetheringRequests;
  }
}

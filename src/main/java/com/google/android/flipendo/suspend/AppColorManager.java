package com.google.android.flipendo.suspend;

import android.content.Context;
import android.hardware.display.ColorDisplayManager;
import android.os.Handler;
import android.util.Log;

import com.google.android.flipendo.utils.DeviceConfigUtils;
import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.Set;

/** Manages app colors. Users may specify some apps to be suspended in grayscale. */
public final class AppColorManager {

  private static final String TAG = "AppColorManager";

  private static AppColorManager sSingleton;

  private final Handler mHandler;

  /**
   * Stays null when the service is missing or lookup fails; every caller checks for null first.
   */
  private ColorDisplayManager mColorDisplayManager;
  /**
   * Packages currently set to grayscale. Accessed without locks, and the cleared callbacks run on
   * the main looper, so callers are expected to use the main thread.
   */
  private Set<String> mGrayscaleApps = new HashSet<>();

  private AppColorManager(Context context) {
    try {
      mColorDisplayManager = context.getSystemService(ColorDisplayManager.class);
      if (mColorDisplayManager == null) {
        Log.w(TAG, "ColorDisplayManager does not exist");
      }
    } catch (RuntimeException e) {
      Log.w(TAG, "Could not get ColorDisplayManager", e);
    }
    mHandler = new Handler(context.getMainLooper());
  }

  public static synchronized AppColorManager getInstance(Context context) {
    if (sSingleton == null) {
      sSingleton = new AppColorManager(context.getApplicationContext());
    }
    return sSingleton;
  }

  /** Set an app to render in grayscale. */
  public void setAppGrayscale(String packageName) {
    if (mColorDisplayManager == null) {
      Log.i(TAG, "Not setting grayscale; ColorDisplayManager does not exist");
      return;
    }
    if (!DeviceConfigUtils.getIsGrayscaleEnabled()) {
      Log.i(TAG, "Not setting grayscale on app; grayscale mode disabled");
      return;
    }
    Log.v(TAG, "Setting grayscale for app " + packageName);
    // Saturation 0 means full grayscale; 100 below restores normal color.
    mColorDisplayManager.setAppSaturationLevel(packageName, 0);
    mGrayscaleApps.add(packageName);
  }

  /**
   * Clear grayscale for a suspended app with default delay. This will wait to check that the app
   * stays suspended before setting the app color to color mode.
   */
  void unsetAppGrayscaleForSuspend(String packageName) {
    // Try to clear grayscale after 2 seconds to avoid unintentional grayscale clearing for a split
    // second suspension removal.
    int delayForSuspend = 2000;
    unsetAppGrayscale(packageName, delayForSuspend);
  }

  /** Clear grayscale. */
  void unsetAppGrayscale(String packageName) {
    // Immediately clear the grayscale.
    int immediate = 0;
    unsetAppGrayscale(packageName, immediate);
  }

  /** Clear grayscale on app and remove app from grayscale list. */
  private void unsetAppGrayscale(String packageName, int delay) {
    if (mColorDisplayManager == null) {
      Log.i(TAG, "Not setting grayscale; ColorDisplayManager does not exist");
      return;
    }
    Log.i(TAG, "Clearing grayscale for app " + packageName);
    // Removed now so that a setAppGrayscale call during the delay puts it back, which cancels the
    // delayed restore.
    mGrayscaleApps.remove(packageName);
    mHandler.postDelayed(
        () -> {
          if (!mGrayscaleApps.contains(packageName)) {
            Log.i(TAG, "Clearing grayscale for app " + packageName + " - in handler");
            mColorDisplayManager.setAppSaturationLevel(packageName, 100);
          } else {
            Log.i(
                TAG,
                "Grayscale re-set for app " + packageName + " - not clearing grayscale");
          }
        },
        delay);
  }

  /** Unset all app grayscale. */
  public void unsetAllAppGrayscale() {
    // Iterates over a copy because unsetAppGrayscale removes from the set.
    for (String packageName : ImmutableSet.copyOf(mGrayscaleApps)) {
      unsetAppGrayscale(packageName);
    }
  }

  public boolean isAppGrayscale(String packageName) {
    return mGrayscaleApps.contains(packageName);
  }
}

/*
 * Stand-in for the platform's wallpaper service under Robolectric: Robolectric 4.18.1's own
 * WallpaperManager shadow names a class (android.app.wallpaper.WallpaperDescription) that SDK 35
 * lacks, so WallpaperManager cannot load with it. Listed in robolectric.properties in its place.
 */
package com.google.android.flipendo.shadows;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps the wallpaper dim amount that is set. */
@Implements(WallpaperManager.class)
public class ShadowDimmingWallpaperManager {

  private float mWallpaperDimAmount;

  @Implementation
  protected void setWallpaperDimAmount(float dimAmount) {
    mWallpaperDimAmount = dimAmount;
  }

  @Implementation
  protected float getWallpaperDimAmount() {
    return mWallpaperDimAmount;
  }
}

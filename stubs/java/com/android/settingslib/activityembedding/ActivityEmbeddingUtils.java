/*
 * Stand-in for SettingsLib's com.android.settingslib.activityembedding.ActivityEmbeddingUtils
 * (not served by any registry); only isEmbeddingActivityEnabled, the member this app calls.
 * Answers from what the platform shows: a large screen and a Settings app that takes embedded
 * deep links.
 */
package com.android.settingslib.activityembedding;

import android.content.Context;
import android.content.Intent;

/** Tells whether Settings can show pages side by side (two-pane) on this device. */
public class ActivityEmbeddingUtils {
  private static final String ACTION_SETTINGS_EMBED_DEEP_LINK_ACTIVITY =
      "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY";
  private static final String SETTINGS_PACKAGE_NAME = "com.android.settings";
  // Smallest width of a large screen (a tablet or an unfolded foldable).
  private static final int LARGE_SCREEN_SMALLEST_WIDTH_DP = 600;

  private ActivityEmbeddingUtils() {}

  /**
   * Returns true when the screen is large (smallest width at least 600dp) and the Settings app
   * has an activity for embedded deep links; false otherwise.
   */
  public static boolean isEmbeddingActivityEnabled(Context context) {
    if (context.getResources().getConfiguration().smallestScreenWidthDp
        < LARGE_SCREEN_SMALLEST_WIDTH_DP) {
      return false;
    }
    Intent intent =
        new Intent(ACTION_SETTINGS_EMBED_DEEP_LINK_ACTIVITY).setPackage(SETTINGS_PACKAGE_NAME);
    return context.getPackageManager().resolveActivity(intent, 0)
        != null;
  }
}

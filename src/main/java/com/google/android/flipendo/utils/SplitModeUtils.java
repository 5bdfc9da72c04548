package com.google.android.flipendo.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.settingslib.activityembedding.ActivityEmbeddingUtils;

/** Split Mode Utils for getting Split Mode Intent */
public abstract class SplitModeUtils {
  private static final String TAG = "SplitModeUtils";
  /** Highlight key of the battery menu in the deep link home page. */
  private static final String BATTERY_MENU_HIGHLIGHT_KEY = "top_level_battery";
  private static final String EMBED_DEEP_LINK_ACTION =
      "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY";
  private static final String SETTINGS_PACKAGE_NAME = "com.android.settings";
  private static final String EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_INTENT_URI =
      "android.provider.extra.SETTINGS_EMBEDDED_DEEP_LINK_INTENT_URI";
  private static final String EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_HIGHLIGHT_MENU_KEY =
      "android.provider.extra.SETTINGS_EMBEDDED_DEEP_LINK_HIGHLIGHT_MENU_KEY";

  /**
   * Check if deep link intent can be launched in 2-pane(multi-pane) mode.
   *
   * @param activity activity that the deep link intent is originated from
   * @param intent deep link intent to be launched
   * @return is the intent able to launch 2-pane UI
   */
  public static boolean isInMultiPaneUi(FragmentActivity activity, Intent intent) {
    // Without activity embedding there is no two-pane layout to launch into.
    if (!ActivityEmbeddingUtils.isEmbeddingActivityEnabled(activity)) {
      return false;
    }
    // If deeper navigation is needed, do not launch split mode.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0
        && activity.isTaskRoot() == false) {
      return false;
    }
    // Intents with no action are never sent to split mode.
    if (intent.getAction() == null) {
      return false;
    }
    return true;
  }

  /**
   * Launch 2-pane (multi-pane) UI based on the given deep link intent
   *
   * @param activity activity that the deep link intent is originated from
   * @param intent deep link to be launched in multi-pane
   * @return result of the multi-pane launch attempt
   */
  public static boolean startMultiPaneUi(FragmentActivity activity, Intent intent) {
    // Wraps the original intent. Its extras are copied, the whole intent is passed as a URI for
    // Settings to rebuild, and the battery menu key is set for highlighting.
    Intent splitIntent =
        new Intent(EMBED_DEEP_LINK_ACTION)
            .setPackage(SETTINGS_PACKAGE_NAME)
            .replaceExtras(intent)
            .putExtra(EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_INTENT_URI, intent.toUri(Intent.URI_INTENT_SCHEME))
            .putExtra(EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_HIGHLIGHT_MENU_KEY, BATTERY_MENU_HIGHLIGHT_KEY)
            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    try {
      // The intent targets the Settings package only, so the launch fails if Settings lacks this
      // action. Returning false tells the caller no two-pane launch happened.
      activity.startActivity(splitIntent);
    } catch (ActivityNotFoundException e) {
      Log.e(TAG, "Deep link homepage is not available to show 2-pane UI", e);
      return false;
    }
    return true;
  }
}

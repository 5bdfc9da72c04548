/*
 * Stand-in for SettingsLib's com.android.settingslib.HelpUtils (not served by any registry); only
 * getHelpIntent, the member this app calls.
 */
package com.android.settingslib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Builds intents that open help pages. */
public class HelpUtils {
  private HelpUtils() {}

  /**
   * Returns an intent that shows the help page at helpUri (ACTION_VIEW of that address). This
   * stand-in has no help screen of its own to fall back on, so backupContext is not used.
   */
  public static Intent getHelpIntent(Context context, String helpUri, String backupContext) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(helpUri));
  }
}

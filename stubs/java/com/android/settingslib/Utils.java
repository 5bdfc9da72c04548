/*
 * Stand-in for SettingsLib's com.android.settingslib.Utils (not served by any registry); only
 * formatPercentage, the member this app calls.
 */
package com.android.settingslib;

import java.text.NumberFormat;

/** Small helpers of settings screens. */
public class Utils {
  private Utils() {}

  /**
   * Formats a percentage given in percent points (12.5 means 12.5%) for the default locale, for
   * example "13%" when rounded, "12.5%" when not.
   */
  public static String formatPercentage(double percentage, boolean round) {
    NumberFormat format = NumberFormat.getPercentInstance();
    if (round) {
      format.setMaximumFractionDigits(0);
      return format.format(Math.round(percentage) / 100.0d);
    }
    format.setMaximumFractionDigits(2);
    return format.format(percentage / 100.0d);
  }
}

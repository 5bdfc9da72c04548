/*
 * Immutable value holder for one app's battery usage row. BatteryUsageUtils fills it from the
 * settings provider cursor, and toString prints it for logging.
 */
package com.google.android.flipendo.utils;

/** Battery usage data */
public final class BatteryUsageData {
  public final long mUserId;
  public final String mPackageName;
  /**
   * Kept exactly as read from the provider's percentage column, with no range check here.
   */
  public final double mUsagePercentage;
  public final long mForegroundUsageTimeInMs;
  public final long mBackgroundUsageTimeInMs;

  public BatteryUsageData(
      long userId,
      String packageName,
      double usagePercentage,
      long foregroundUsageTimeInMs,
      long backgroundUsageTimeInMs) {
    this.mUserId = userId;
    this.mPackageName = packageName;
    this.mUsagePercentage = usagePercentage;
    this.mForegroundUsageTimeInMs = foregroundUsageTimeInMs;
    this.mBackgroundUsageTimeInMs = backgroundUsageTimeInMs;
  }

  @Override
  public String toString() {
    // Each field goes on its own tab-indented line. For example, a userId of 0 becomes a newline,
    // a tab, and then userId=0.
    String userId = "\n\tuserId=" + mUserId;
    String packageName = "\n\tpackageName=" + mPackageName;
    String usage = "\n\tusagePercentage=" + mUsagePercentage;
    String foregroundTime = "\n\tforegroundUsageTimeInMs=" + mForegroundUsageTimeInMs;
    String backgroundTime = "\n\tbackgroundUsageTimeInMs=" + mBackgroundUsageTimeInMs;
    return "BatteryUsageData {" + userId + packageName + usage + foregroundTime + backgroundTime + "}";
  }
}

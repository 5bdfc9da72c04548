package com.google.android.flipendo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import java.util.List;

/** Util to get flipendo allowed apps */
public abstract class AllowedAppsUtils {

  private static final String TAG = "AllowedAppsUtils";
  private static final String SETTINGS = "com.android.settings";

  /** Get managed profile UserHandle */
  public static UserHandle getManagedProfile(Context context) {
    // Returns the first managed profile of this user other than the user itself, or null if there
    // is none.
    UserManager uManager = context.getSystemService(UserManager.class);
    List<UserHandle> profiles = uManager.getUserProfiles();
    for (UserHandle userHandle : profiles) {
      // Skip the current user.
      if (userHandle.getIdentifier() == UserHandle.myUserId()) {
        continue;
      }
      // Iteration order comes from getUserProfiles, and the first match wins.
      if (uManager.getUserInfo(userHandle.getIdentifier()).isManagedProfile()) {
        Log.d(TAG, "profile = " + userHandle);
        return userHandle;
      }
    }
    return null;
  }

  /** Returns true if there is a managed profile that is associated with the current user. */
  public static boolean isManagedProfile(Context context) {
    return getManagedProfile(context) != null;
  }

  /**
   * Gets the userId of the managed profile. Returns UserHandle.USER_NULL otherwise
   */
  public static int getWorkProfileUserId(Context context) {
    UserHandle userHandle = getManagedProfile(context);
    if (userHandle != null) {
      return userHandle.getIdentifier();
    }
    return UserHandle.USER_NULL;
  }

  /**
   * Gets the Context of settings for target user.
   *
   * @param context base context to create
   * @param userId the user id to create context
   * @return Context of another userId
   */
  public static Context getContextAsUser(Context context, int userId) {
    // The caller's own user needs no new context, so the input context is returned as is.
    if (userId == UserHandle.myUserId()) {
      return context;
    }
    try {
      return context.createPackageContextAsUser(
          SETTINGS, /* flags= */ 0, UserHandle.of(userId));
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "Cannot get context for userId: " + userId, e);
    }
    // If settings cannot be found for that user, the base context is returned. The result is never
    // null, but it may belong to the calling user rather than userId.
    return context;
  }

  /**
   * Returns whether the work profile tab is enabled and a managed profile exists.
   *
   * @param context context used to look up the managed profile
   */
  public static boolean isWorkProfileTabEnable(Context context) {
    return DeviceConfigUtils.isWorkProfileTabEnabled() && isManagedProfile(context);
  }

  /**
   * Extracts the package name from a string in the format USER_HANDLE|PACKAGE_NAME. Returns the
   * input unchanged if it is not in that format.
   */
  public static String getPackageName(String packageNameWithUserId) {
    // split takes a regex, so the pipe is escaped. "10|com.example" gives "com.example". Input
    // with no pipe, or more than one, is returned whole.
    String[] split = packageNameWithUserId.split("\\|");
    if (split.length != 2) {
      return packageNameWithUserId;
    }
    return split[1];
  }
}

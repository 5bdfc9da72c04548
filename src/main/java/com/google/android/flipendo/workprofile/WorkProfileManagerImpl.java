/*
 * Controls the device's managed work profile through the platform's quiet mode. Turning it off
 * enables quiet mode, turning it on disables quiet mode, and restoring turns it on and clears the
 * internal flag. Every operation and query first resolves the profile through getWorkProfile. That
 * method reports no profile on organization-owned devices with a managed profile, so there the
 * actions do nothing and the queries return false. Turning the profile off records in
 * InternalStateController that this code switched it off. A process-wide singleton holds the
 * application context and the system services it uses.
 */
package com.google.android.flipendo.workprofile;

import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.notification.TurnWorkProfileBackOnNotification;
import com.google.android.flipendo.utils.AllowedAppsUtils;

import java.util.Optional;

/** Implementation for {@link WorkProfileManager}. */
public final class WorkProfileManagerImpl implements WorkProfileManager {

  private static final String TAG = "WorkProfileManagerImpl";

  private static WorkProfileManager sInstance;

  private final Context mContext;
  private final IActivityTaskManager mActivityTaskManager;
  private final InternalStateController mInternalStateController;
  private final UserManager mUserManager;

  /**
   * Get an instance of {@link WorkProfileManager}.
   *
   * @param context The application context.
   * @return an instance of {@link WorkProfileManager}.
   */
  public static synchronized WorkProfileManager getInstance(Context context) {
    // Creates the instance lazily; the method is synchronized, so concurrent first calls share one
    // instance. The context passed on later calls is ignored.
    WorkProfileManager instance = sInstance;
    if (instance == null) {
      instance = new WorkProfileManagerImpl(context);
    }
    sInstance = instance;
    return instance;
  }

  private WorkProfileManagerImpl(Context context) {
    // Keeps the application context so the long-lived singleton does not hold an activity or
    // receiver context.
    mContext = context.getApplicationContext();
    mActivityTaskManager = ActivityTaskManager.getService();
    mInternalStateController = InternalStateController.getInstance(mContext);
    mUserManager = context.getSystemService(UserManager.class);
  }

  @Override
  public void restoreWorkProfile() {
    Log.i(TAG, "Trying to turn work profile back on.");
    turnOnWorkProfile(/* silent= */ false);
    // The flag is cleared even when quiet mode could not be lifted; in that case a notification
    // was shown instead.
    mInternalStateController.setTurnedOffWorkProfile(false);
  }

  @Override
  public void turnOnWorkProfile(boolean silent) {
    Optional<UserHandle> workProfile = getWorkProfile();
    if (!workProfile.isPresent()) {
      Log.e(TAG, "Could not find work profile to enable.");
      return;
    }

    Log.i(TAG, "Turning on work profile");
    // When not silent, the flag asks the system to lift quiet mode only if no credential is
    // needed, so a locked profile yields false. Silent calls pass 0.
    boolean workProfileTurnedOn = mContext.getSystemService(UserManager.class)
        .requestQuietModeEnabled(false, workProfile.get(), /* flags= */
            silent ? 0 : UserManager.QUIET_MODE_DISABLE_ONLY_IF_CREDENTIAL_NOT_REQUIRED);
    if (!workProfileTurnedOn) {
      Log.w(TAG, "Unable to turn work profile back on ourselves.");
      // Silent callers get no fallback notification when the request fails.
      if (!silent) {
        TurnWorkProfileBackOnNotification.show(mContext);
      }
    }
  }

  @Override
  public void turnOffWorkProfile() {
    Optional<UserHandle> workProfile = getWorkProfile();
    if (!workProfile.isPresent()) {
      Log.i(TAG, "No work profile to disable.");
      return;
    }

    // Returning here leaves the turned-off flag unset, so the flag only records profiles that this
    // code itself put into quiet mode.
    if (mUserManager.isQuietModeEnabled(workProfile.get())) {
      // Work profile already off.
      Log.i(TAG, "Work profile is already off");
      return;
    }

    try {
      Log.i(TAG, "Turning off work profile");
      mUserManager.requestQuietModeEnabled(/* enableQuietMode= */ true, workProfile.get());
      // The flag is set only once the request call returns without throwing.
      mInternalStateController.setTurnedOffWorkProfile(true);
    } catch (Exception e) {
      Log.e(TAG, "Error turning off work profile", e);
    }

  }

  @Override
  public boolean isWorkProfilePresent() {
    return getWorkProfile().isPresent();
  }

  @Override
  public boolean isWorkProfilePresentAndOn() {
    Optional<UserHandle> workProfile = getWorkProfile();
    return workProfile.isPresent() && !mUserManager.isQuietModeEnabled(workProfile.get());
  }

  @Override
  public boolean isWorkAppInForeground() {
    Optional<UserHandle> workProfile = getWorkProfile();
    if (!workProfile.isPresent()) {
      return false;
    }

    try {
      // The profile counts as in the foreground when the last resumed activity belongs to its user
      // id. A failed remote call counts as not in the foreground.
      int currentUserId = mActivityTaskManager.getLastResumedActivityUserId();
      return workProfile.get().getIdentifier() == currentUserId;
    } catch (RemoteException e) {
      return false;
    }
  }

  private Optional<UserHandle> getWorkProfile() {
    // On an organization-owned device with a managed profile, the profile is reported as absent,
    // so no method here acts on it.
    if (mContext.getSystemService(DevicePolicyManager.class)
        .isOrganizationOwnedDeviceWithManagedProfile()) {
      Log.i(TAG, "COPE device");
      return Optional.empty();
    }

    UserHandle managedProfile = AllowedAppsUtils.getManagedProfile(mContext);
    if (managedProfile == null) {
      Log.i(TAG, "no work profile");
      return Optional.empty();
    }
    return Optional.of(managedProfile);
  }
}

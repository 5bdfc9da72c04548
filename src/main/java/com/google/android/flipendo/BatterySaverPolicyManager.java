/*
 * Applies and reverts battery-saver policy changes: wallpaper dim, turning off external displays,
 * and the sound trigger mode of the full power-save policy. The full override saves the previous
 * sound trigger mode in device-protected SharedPreferences before forcing it to disabled. The
 * dim-only override touches nothing else. Restore dims back to zero and puts the saved mode back
 * only if the policy still shows the disabled mode. It clears the saved value either way, so one
 * override is undone at most once.
 */
package com.google.android.flipendo;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.BatterySaverPolicyConfig;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;

import com.google.android.flipendo.api_wrapper.DisplayManagerWrapper;
import com.google.android.flipendo.api_wrapper.DisplayManagerWrapperImpl;
import com.google.android.flipendo.bugreport.HistoricalLogUtil;
import com.google.common.annotations.VisibleForTesting;

/** A manager which manages the enforcement of the Battery Saver policy */
final class BatterySaverPolicyManager {
  private static final String TAG = "BatterySaverPolicyManager";
  private static final String TRIGGER_MODE_PREFERENCE = "battery_saver_policy_preference";
  private static final String SOUND_TRIGGER_MODE_KEY = "sound_trigger_mode_key";
  /** Sound trigger mode with all sound triggers disabled. */
  private static final int SOUND_TRIGGER_MODE_DISABLED = 2;
  /** Stored value meaning no sound trigger mode is saved. */
  private static final int SOUND_TRIGGER_MODE_UNSET = -1;

  /**
   * Created lazily by getInstance, and dropped by reset so tests can rebuild it.
   */
  private static BatterySaverPolicyManager sSingleton;

  private final PowerManager mPowerManager;
  private final Context mContext;
  private final WallpaperManager mWallpaperManager;
  /**
   * Null when the system returns no DisplayManager, in which case disabling external displays does
   * nothing. It is not final so tests can swap it.
   */
  private DisplayManagerWrapper mDisplayManagerWrapper;

  /** Returns singleton instance of the {@link BatterySaverPolicyManager}. */
  static synchronized BatterySaverPolicyManager getInstance(Context context) {
    if (sSingleton == null) {
      sSingleton = new BatterySaverPolicyManager(context.getApplicationContext());
    }

    return sSingleton;
  }

  @VisibleForTesting
  static void reset() {
    sSingleton = null;
  }

  private BatterySaverPolicyManager(Context context) {
    mContext = context;

    DisplayManager displayManager = context.getSystemService(DisplayManager.class);
    mDisplayManagerWrapper =
        displayManager == null ? null : new DisplayManagerWrapperImpl(displayManager);
    mPowerManager = context.getSystemService(PowerManager.class);
    mWallpaperManager = WallpaperManager.getInstance(context);
  }

  /**
   * Overrides current BatterySaver policy.
   *
   * <p>It disables external displays, updates the SoundTrigger mode to disabled, and also enables
   * wallpaper dim.
   */
  void overrideBatterySaverPolicyForEBS() {
    Log.d(TAG, "overrideBatterySaverPolicyForEBS");

    // update wallpaper dim
    setWallpaperDimEnabled(true);
    // disable external displays
    setAllExternalDisplaysDisabled();
    // disable sound trigger from Flipendo
    BatterySaverPolicyConfig currentPolicy = mPowerManager.getFullPowerSavePolicy();
    // The old mode is saved only when it differs from disabled, so a repeated override keeps the
    // original. For example, starting at 0 the first call saves 0 and writes 2. The second call
    // sees 2 and leaves the saved 0 in place.
    int oldSoundTriggerMode = currentPolicy.getSoundTriggerMode();
    int newSoundTriggerMode = SOUND_TRIGGER_MODE_DISABLED;
    if (oldSoundTriggerMode != newSoundTriggerMode) {
      saveSoundTriggerMode(oldSoundTriggerMode);
    }
    // The policy is written even when it already has the disabled mode.
    updateFullPowerSavePolicy(currentPolicy, newSoundTriggerMode);
    Log.v(
        TAG,
        String.format(
            "disableSoundTrigger() from %d to %d", oldSoundTriggerMode, newSoundTriggerMode));
  }

  /** Overrides current BatterySaver policy. (dim wallpaper only) */
  void overrideBatterySaverPolicy() {
    Log.d(TAG, "overrideBatterySaverPolicy");

    // update wallpaper dim
    setWallpaperDimEnabled(true);
  }

  /** Restore BatterySaver policy. */
  void restoreBatterySaverPolicy() {
    Log.d(TAG, "restoreBatterySaverPolicy");

    // update wallpaper dim
    setWallpaperDimEnabled(false);
    // restore SoundTrigger mode
    BatterySaverPolicyConfig currentPolicy = mPowerManager.getFullPowerSavePolicy();
    int currentSoundTriggerMode = currentPolicy.getSoundTriggerMode();
    int flipendoDisabledSoundTriggerMode = SOUND_TRIGGER_MODE_DISABLED;
    // A mode other than disabled means the policy was changed after the override. The saved value
    // is cleared and the current policy is left as it is.
    if (currentSoundTriggerMode != flipendoDisabledSoundTriggerMode) {
      saveSoundTriggerMode(SOUND_TRIGGER_MODE_UNSET);
      // someone else updated the current policy's sound trigger, skip the restoring
      Log.v(TAG, "sound trigger mode is already reset by others!");
      return;
    }

    // A missing key reads as UNSET.
    int oldSoundTriggerMode =
        getSharedPreferences().getInt(SOUND_TRIGGER_MODE_KEY, SOUND_TRIGGER_MODE_UNSET);
    // SOUND_TRIGGER_MODE_UNSET: nothing was saved, or a restore has already happened.
    if (oldSoundTriggerMode == SOUND_TRIGGER_MODE_UNSET) {
      // nothing in preference, we don't need to restore
      Log.v(TAG, "there is no valid sound trigger mode in the preference!");
      return;
    }
    int newSoundTriggerMode = oldSoundTriggerMode;
    // The saved value is cleared before the policy is written, so a second restore finds UNSET and
    // returns.
    saveSoundTriggerMode(SOUND_TRIGGER_MODE_UNSET);
    updateFullPowerSavePolicy(currentPolicy, newSoundTriggerMode);
    Log.v(
        TAG,
        String.format(
            "restoreSoundTrigger() from %d to %d", currentSoundTriggerMode, newSoundTriggerMode));
  }

  @VisibleForTesting
  SharedPreferences getSharedPreferences() {
    // Device-protected storage can be read before the user unlocks the device.
    final Context deviceContext = mContext.createDeviceProtectedStorageContext();
    return deviceContext.getSharedPreferences(TRIGGER_MODE_PREFERENCE, Context.MODE_PRIVATE);
  }

  @VisibleForTesting
  void setAllExternalDisplaysDisabled() {
    if (mDisplayManagerWrapper == null) {
      return;
    }

    Display[] displays = mDisplayManagerWrapper.getDisplays();
    for (Display display : displays) {
      // Only displays of type TYPE_EXTERNAL are turned off. Built-in and other display types are
      // left on.
      if (display.getType() == Display.TYPE_EXTERNAL) {
        mDisplayManagerWrapper.disableConnectedDisplay(display.getDisplayId());
      }
    }
  }

  @VisibleForTesting
  void overrideDisplayManagerWrapper(DisplayManagerWrapper displayManagerWrapper) {
    mDisplayManagerWrapper = displayManagerWrapper;
  }

  private void updateFullPowerSavePolicy(BatterySaverPolicyConfig currentPolicy, int soundTrigger) {
    BatterySaverPolicyConfig newPolicy =
        new BatterySaverPolicyConfig.Builder(currentPolicy).setSoundTriggerMode(soundTrigger).build();
    mPowerManager.setFullPowerSavePolicy(newPolicy);
  }

  private void saveSoundTriggerMode(int soundTrigger) {
    boolean commit =
        getSharedPreferences().edit().putInt(SOUND_TRIGGER_MODE_KEY, soundTrigger).commit();
    if (!commit) {
      Log.wtf(TAG, String.format("failed to commit sound trigger mode:%d", soundTrigger));
    }
  }

  private void setWallpaperDimEnabled(boolean enabled) {
    if (mWallpaperManager != null) {
      // Dim amount 0.4 when enabled and 0 when disabled. With no WallpaperManager, nothing is set
      // or logged.
      float scaleFactor = enabled ? 0.4f : 0.0f;
      mWallpaperManager.setWallpaperDimAmount(scaleFactor);
      HistoricalLogUtil.logWallpaperDimEvent(mContext, enabled);
      Log.d(TAG, "setWallpaperDimEnabled: " + enabled);
    }
  }
}

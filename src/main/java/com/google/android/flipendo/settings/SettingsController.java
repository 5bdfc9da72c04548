package com.google.android.flipendo.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.R;
import com.google.android.flipendo.backup.BackupManagerWrapper;
import com.google.android.flipendo.utils.DeviceConfigUtils;

/**
 * Provides an interface to read the mode set by the user in the settings, and stores the
 * terminator mode state.
 */
public final class SettingsController {

  /**
   * Created on first getInstance call and kept for the life of the process; later calls ignore
   * their Context argument.
   */
  private static SettingsController sSingleton;

  private final SharedPreferences mSharedPreferences;
  private final String mAggressiveKey;
  private final String mMildKey;
  private final String mAskKey;
  private final String mWorkProfileKey;
  private final String mTerminatorRequestKey;
  private final String mTerminatorEnabledKey;
  private final Context mContext;
  // Held here because SharedPreferences keeps its listeners only weakly.
  private final SharedPreferences.OnSharedPreferenceChangeListener mBackupListener;

  public static synchronized SettingsController getInstance(Context context) {
    if (sSingleton == null) {
      sSingleton = new SettingsController(context.getApplicationContext());
    }
    return sSingleton;
  }

  private SettingsController(Context context) {
    mContext = context.getApplicationContext();
    mAggressiveKey = SavingsMode.AGGRESSIVE.getKeyString(context);
    mMildKey = SavingsMode.MILD.getKeyString(context);
    mAskKey = SavingsMode.ASK.getKeyString(context);
    mWorkProfileKey = context.getString(R.string.work_profile_key);
    mTerminatorRequestKey = context.getString(R.string.terminator_request_key);
    mTerminatorEnabledKey = context.getString(R.string.terminator_enabled_key);
    // Preferences are read from device protected storage, so they remain readable before the user
    // first unlocks the device.
    mSharedPreferences = getSharedPreferences(context);

    // Any change to these preferences, including the terminator flags, notifies the backup manager
    // so the data gets backed up again.
    mBackupListener =
        (sharedPreferences, key) -> BackupManagerWrapper.getInstance(mContext).dataChanged();
    mSharedPreferences.registerOnSharedPreferenceChangeListener(mBackupListener);
  }

  /**
   * Returns a non-{@code null} {@link SavingsMode} based on the user saved preference.
   *
   * <p>The savings mode is tracked as 3 {@link SharedPreferences boolean} values, one per mode.
   *
   * <p>If none of the 3 boolean values are set, return the default savings mode from the device
   * config.
   */
  public SavingsMode getSavedSavingsMode() {
    // A mode is user set once any of the three keys exists, even when stored as false.
    if (!isSavingsModeSetByTheUser()) {
      return DeviceConfigUtils.getDefaultSavingsMode();
    }

    // Ask is checked before aggressive, so if several keys are true, ask wins, then aggressive,
    // then mild.
    if (mSharedPreferences.getBoolean(mAskKey, /* defValue= */ false)) {
      // A stored ask choice falls back to mild while the ask feature is disabled by device config;
      // the stored value is left unchanged.
      if (!DeviceConfigUtils.getIsAskEveryTimeFeatureEnabled()) {
        Log.w("SettingsController", "User selected `ask`, but feature is disabled");
        return SavingsMode.MILD;
      }
      return SavingsMode.ASK;
    }
    if (mSharedPreferences.getBoolean(mAggressiveKey, /* defValue= */ false)) {
      return SavingsMode.AGGRESSIVE;
    }
    // Mild is also the fallback when keys exist but none are true.
    if (!mSharedPreferences.getBoolean(mMildKey, /* defValue= */ false)) {
      Log.w("SettingsController", "At least one key is set, but none are true. Assuming mild.");
    }
    return SavingsMode.MILD;
  }

  /**
   * Tests whether a key exists, not its value, so a key stored as false still counts as set.
   */
  public boolean isSavingsModeSetByTheUser() {
    return (mSharedPreferences.contains(mAggressiveKey)
        || mSharedPreferences.contains(mMildKey)
        || mSharedPreferences.contains(mAskKey));
  }

  /** Returns if the user selected to ignore the work profile. */
  public boolean shouldIgnoreWorkProfile() {
    return mSharedPreferences.getBoolean(mWorkProfileKey, /* defValue= */ false);
  }

  /** Returns if the terminator has been requested. */
  public boolean shouldExecuteTerminator() {
    return mSharedPreferences.getBoolean(mTerminatorRequestKey, /* defValue= */ false);
  }

  /** Flags that the terminator should be executed. */
  public void setEnableTerminatorRequest(boolean shouldExecuteTerminator) {
    mSharedPreferences.edit().putBoolean(mTerminatorRequestKey, shouldExecuteTerminator).apply();
  }

  /** Returns if the terminator mode is enabled. */
  public boolean isTerminatorModeEnabled() {
    return mSharedPreferences.getBoolean(mTerminatorEnabledKey, /* defValue= */ false);
  }

  /** Flags that the terminator mode is enabled. */
  public void setTerminatorModeEnabled(boolean terminatorModeEnabled) {
    mSharedPreferences.edit().putBoolean(mTerminatorEnabledKey, terminatorModeEnabled).apply();
  }

  /** Clears storage related to terminator mode. */
  public void clearTerminatorModeStorage() {
    // Removing the keys, rather than writing false, makes later reads fall back to their default
    // of false.
    mSharedPreferences.edit().remove(mTerminatorRequestKey).remove(mTerminatorEnabledKey).apply();
  }

  public void setSavingsMode(SavingsMode newSavingsMode) {
    // All three keys are written in one edit, so exactly one of them is true; getSavedSavingsMode
    // relies on this.
    mSharedPreferences
        .edit()
        .putBoolean(SavingsMode.MILD.getKeyString(mContext), newSavingsMode.equals(SavingsMode.MILD))
        .putBoolean(
            SavingsMode.AGGRESSIVE.getKeyString(mContext),
            newSavingsMode.equals(SavingsMode.AGGRESSIVE))
        .putBoolean(
            SavingsMode.ASK.getKeyString(mContext), newSavingsMode.equals(SavingsMode.ASK))
        .apply();

    // This runs after apply() has queued the write, and only when the new mode is ask.
    if (newSavingsMode.equals(SavingsMode.ASK)) {
      BatterySaverManager.getInstance(mContext).ifPresent(
          BatterySaverManager::removeAskSavingModeIfNeeded);
    }
  }

  String getModeTitle() {
    return getSavedSavingsMode().getModeTitle(mContext);
  }

  /**
   * Static so other code can open the same file without creating the singleton.
   */
  public static SharedPreferences getSharedPreferences(Context context) {
    return context
        .createDeviceProtectedStorageContext()
        .getSharedPreferences("settings_preferences", Context.MODE_PRIVATE);
  }

  /**
   * SavingsMode represents the mode selected through the settings activity.
   *
   * <p>The savings mode are represented as SharedPreference keys.
   */
  public enum SavingsMode {
    /**
     * The key resource names the SharedPreferences boolean for the mode; the title resource is the
     * text shown in Settings.
     */
    MILD(R.string.savings_mode_mild_key, R.string.savings_mode_mild_title),
    AGGRESSIVE(R.string.savings_mode_aggressive_key, R.string.savings_mode_aggressive_title),
    ASK(R.string.savings_mode_ask_key, R.string.savings_mode_ask_title);

    private final int mKey;
    private final int mTitleId;

    SavingsMode(int keyId, int titleId) {
      this.mKey = keyId;
      this.mTitleId = titleId;
    }

    /** Returns the String key that represents the SavingsMode. */
    public String getKeyString(Context context) {
      return context.getString(mKey);
    }

    public String getModeTitle(Context context) {
      return context.getString(mTitleId);
    }
  }
}

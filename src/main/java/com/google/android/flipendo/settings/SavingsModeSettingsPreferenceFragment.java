/*
 * Shows the mild, aggressive and ask-every-time savings modes as radio-style selectors backed by
 * the device-protected "settings_preferences" file. A click checks only the clicked option, starts
 * a BatterySaverManager state update, and logs the mode that SettingsController reports as saved.
 * On resume the checks are synced again from the saved mode. If the fragment is destroyed while
 * the latest update is still running, that future is handed to a foreground service. Each
 * preference change marks backup data as changed.
 */
package com.google.android.flipendo.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import com.android.settingslib.widget.SelectorWithWidgetPreference;
import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.R;
import com.google.android.flipendo.backup.BackupManagerWrapper;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.receiver.FutureForegroundService;
import com.google.android.flipendo.utils.DeviceConfigUtils;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;

/** Fragment for displaying savings mode settings. */
public final class SavingsModeSettingsPreferenceFragment extends PreferenceFragmentCompat
    implements SelectorWithWidgetPreference.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

  private BatterySaverManager mBatterySaverManager;
  private SettingsController mSettingsController;

  private SelectorWithWidgetPreference mMildPreference;
  private SelectorWithWidgetPreference mAggressivePreference;
  private SelectorWithWidgetPreference mAskEveryTimePreference;

  // State update started by the last savings mode selection.
  private ListenableFuture mFlipendoStateUpdateFuture;

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    addPreferencesFromResource(R.xml.savings_mode_settings_preferences);
    mBatterySaverManager = BatterySaverManager.getInstance(getContext()).get();
    mSettingsController = SettingsController.getInstance(getContext());
    // Set before getSharedPreferences below, so the listener watches the same device-protected
    // file.
    getPreferenceManager().setStorageDeviceProtected();
    getPreferenceManager().setSharedPreferencesName("settings_preferences");
    setUpSavingsModePreferences();
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  /** Notifies Android Backup Service of changes to shared preferences */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    BackupManagerWrapper.getInstance(getContext()).dataChanged();
  }

  @Override
  public void onRadioButtonClicked(SelectorWithWidgetPreference sp) {
    // Compares every selector with the clicked key, so only the clicked one ends up checked.
    updateAllPreferenceStates(sp.getKey());
    // Only the latest future is kept; an earlier unfinished one is overwritten and is not handed
    // over in onDestroy.
    mFlipendoStateUpdateFuture = mBatterySaverManager.updateState("SavingsModeSettingsPF");
    WestworldLogger.storeFlipendoSavingsMode(getContext(), mSettingsController.getSavedSavingsMode());
    // Both logging calls read the mode from SettingsController, not from the clicked selector.
    WestworldLogger.logFlipendoSavingsTypeChange(mSettingsController.getSavedSavingsMode());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Syncs the checks with the saved mode, even if it changed while the screen was paused.
    updateAllPreferenceStates(
        mSettingsController.getSavedSavingsMode().getKeyString(getContext()));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A running update is passed to FutureForegroundService so it can finish after the fragment is
    // gone; a finished or absent future needs nothing.
    if (mFlipendoStateUpdateFuture != null && !mFlipendoStateUpdateFuture.isDone()) {
      FutureForegroundService.handOverFuture(getContext(), mFlipendoStateUpdateFuture);
    }
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  private void setUpSavingsModePreferences() {
    mMildPreference =
        (SelectorWithWidgetPreference)
            getPreferenceManager().findPreference(getString(R.string.savings_mode_mild_key));
    mAggressivePreference =
        (SelectorWithWidgetPreference)
            getPreferenceManager().findPreference(getString(R.string.savings_mode_aggressive_key));
    mAskEveryTimePreference =
        (SelectorWithWidgetPreference)
            getPreferenceManager().findPreference(getString(R.string.savings_mode_ask_key));

    // With the flag off, the ask option is hidden and disabled, but it is still looked up and
    // given a listener, so its key must exist in the XML.
    if (!DeviceConfigUtils.getIsAskEveryTimeFeatureEnabled()) {
      mAskEveryTimePreference.setEnabled(false);
      mAskEveryTimePreference.setVisible(false);
    }

    // Hide the appendix of each option.
    mAggressivePreference.setAppendixVisibility(View.GONE);
    mAskEveryTimePreference.setAppendixVisibility(View.GONE);
    mMildPreference.setAppendixVisibility(View.GONE);

    // Initial checks come from the saved mode, before any click listener is attached.
    checkSavingsMode(mSettingsController.getSavedSavingsMode());

    mMildPreference.setOnClickListener(this);
    mAggressivePreference.setOnClickListener(this);
    mAskEveryTimePreference.setOnClickListener(this);
  }

  private void checkSavingsMode(SettingsController.SavingsMode savingsMode) {
    // Throws IllegalStateException if the three selectors have not been assigned.
    Preconditions.checkState(mMildPreference != null, "mMildPreference should be non-null");
    Preconditions.checkState(mAggressivePreference != null, "mAggressivePreference should be non-null");
    Preconditions.checkState(mAskEveryTimePreference != null, "mAskEveryTimePreference should be non-null");

    // Uncheck existing radio buttons:
    mMildPreference.setChecked(false);
    mAggressivePreference.setChecked(false);
    mAskEveryTimePreference.setChecked(false);

    // Example: AGGRESSIVE first unchecks all three, then checks only the aggressive selector; an
    // enum value not listed here throws.
    switch (savingsMode) {
      case ASK:
        mAskEveryTimePreference.setChecked(true);
        break;
      case MILD:
        mMildPreference.setChecked(true);
        break;
      case AGGRESSIVE:
        mAggressivePreference.setChecked(true);
        break;
      default:
        throw new IllegalStateException("Unknown savings mode " + savingsMode);
    }
  }

  /**
   * All three selectors are compared with the same key, so a key matching none leaves all
   * unchecked.
   */
  private void updateAllPreferenceStates(String triggeredPreferenceKey) {
    updatePreferenceState(mMildPreference, triggeredPreferenceKey);
    updatePreferenceState(mAggressivePreference, triggeredPreferenceKey);
    updatePreferenceState(mAskEveryTimePreference, triggeredPreferenceKey);
  }

  private void updatePreferenceState(
      SelectorWithWidgetPreference preference, String triggeredPreferenceKey) {
    // Calls equals on the triggering key, so that key must be non-null; a preference whose own key
    // is null simply stays unchecked.
    preference.setChecked(triggeredPreferenceKey.equals(preference.getKey()));
  }
}

/*
 * Second onboarding step: lists apps as toggle preferences backed by a device-protected
 * SharedPreferences file, placed between a description row and a footer row. Cancel and Turn on
 * buttons sit in the setup-wizard footer. Each preference change flags backup and syncs the
 * matching toggle. Turn on sets the savings mode to ASK, starts enabling through
 * BatterySaverManager, opens EducationScreenActivity and finishes. If that enable future is still
 * pending when the fragment is destroyed, it is handed to FutureForegroundService.
 */
package com.google.android.flipendo.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.Action;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.UIElement;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.EducationScreenActivity;
import com.google.android.flipendo.R;
import com.google.android.flipendo.backup.BackupManagerWrapper;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.receiver.FutureForegroundService;
import com.google.android.flipendo.settings.AllowedAppsPreferenceListUtils;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.setupcompat.template.FooterBarMixin;
import com.google.android.setupcompat.template.FooterButton;
import com.google.android.setupdesign.GlifPreferenceLayout;
import com.google.common.util.concurrent.ListenableFuture;

public final class OnboardingAllowAppsPreferenceFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Assigned only in onTurnOnButtonClicked; it stays null if the user cancels.
   */
  private ListenableFuture mFlipendoStateUpdateFuture;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Order matters: storage and file name must be set before getSharedPreferences, or the
    // listener would attach to the default preferences file.
    getPreferenceManager().setStorageDeviceProtected();
    getPreferenceManager().setSharedPreferencesName("allowed_app_list_preferences");
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    // onCreatePreferences has already inflated the XML during super.onCreate; removeAll discards
    // that so the screen is rebuilt from code.
    getPreferenceScreen().removeAll();
    getPreferenceScreen().addPreference(createDescriptionPreference());

    // The app toggles go between the description row (first) and the footer row (last), so these
    // three calls must stay in this order.
    AllowedAppsPreferenceListUtils.addAppsPreferences(getContext(), getPreferenceScreen());

    getPreferenceScreen().addPreference(createFooterPreference());
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Backup is flagged for every change, before the key checks. This includes a null key, which
    // the platform sends when the file is cleared.
    BackupManagerWrapper backupManager = BackupManagerWrapper.getInstance(getContext());
    backupManager.dataChanged();
    if (key == null) {
      return;
    }
    Preference pref = findPreference(key);
    // Keys with no preference on screen, or whose preference is not a toggle, are ignored; the
    // instanceof check already rejects null.
    if (pref == null || !(pref instanceof TwoStatePreference)) {
      return;
    }
    // Mirrors writes made elsewhere into the visible toggle; a missing key reads as not allowed.
    boolean isAllowed = sharedPreferences.getBoolean(key, /* defValue= */ false);
    ((TwoStatePreference) pref).setChecked(isAllowed);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The cast assumes the fragment's root view is a GlifPreferenceLayout, as onCreateRecyclerView
    // also does.
    FooterBarMixin footerBarMixin =
        ((GlifPreferenceLayout) view).getMixin(FooterBarMixin.class);
    footerBarMixin.setSecondaryButton(
        new FooterButton.Builder(getContext())
            .setText(R.string.cancel_btn_label)
            .setListener(v -> onCancelButtonClicked())
            .setButtonType(7)
            .setTheme(R.style.SudGlifButton_Secondary)
            .build());
    footerBarMixin.setPrimaryButton(
        new FooterButton.Builder(getContext())
            .setText(R.string.turn_on_btn_label)
            .setListener(v -> onTurnOnButtonClicked())
            .setButtonType(FooterButton.ButtonType.NEXT)
            .setTheme(R.style.SudGlifButton_Primary)
            .build());
  }

  @Override
  public RecyclerView onCreateRecyclerView(
      LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // parent is expected to be a GlifPreferenceLayout, which builds the RecyclerView itself.
    GlifPreferenceLayout layout = (GlifPreferenceLayout) parent;
    layout.setDividerInsets(Integer.MAX_VALUE, 0);
    return layout.onCreateRecyclerView(inflater, parent, savedInstanceState);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    addPreferencesFromResource(R.xml.allowed_app_list_preferences);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate, so the file stops calling back into a destroyed
    // fragment.
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

    // An unfinished enable is passed to FutureForegroundService so the work is not bound to this
    // fragment's lifetime; a finished or absent future needs nothing.
    if (mFlipendoStateUpdateFuture != null && !mFlipendoStateUpdateFuture.isDone()) {
      FutureForegroundService.handOverFuture(getContext(), mFlipendoStateUpdateFuture);
    }
  }

  private void onCancelButtonClicked() {
    WestworldLogger.logFlipendoUIElementAction(UIElement.ONBOARDING_ALLOW_APPS,
        Action.CANCEL_CLICKED);
    getActivity().finishAndRemoveTask();
  }

  private void onTurnOnButtonClicked() {
    // Battery Saver may have been turned off while this page was open; in that case the activity
    // has already finished and nothing else runs.
    if (((OnboardingActivity) getActivity()).exitIfBatterySaverDisabled()) return;

    WestworldLogger.logFlipendoUIElementAction(UIElement.ONBOARDING_ALLOW_APPS,
        Action.TURN_ON_CLICKED);

    SettingsController.getInstance(getContext()).setSavingsMode(SavingsMode.ASK);
    WestworldLogger.logFlipendoSavingsTypeChange(SavingsMode.ASK);

    BatterySaverManager batterySaverManager = BatterySaverManager.getInstance(getContext()).get();
    mFlipendoStateUpdateFuture =
        batterySaverManager.enableRequestedFromNotification("OnboardingAllowApps");

    Intent intent = new Intent(getContext(), EducationScreenActivity.class);
    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the education screen out of the back stack and
    // recents; this activity finishes right after starting it.
    intent.setFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    startActivity(intent);
    getActivity().finish();
  }

  private Preference createDescriptionPreference() {
    Preference pref = new Preference(getContext());
    pref.setLayoutResource(R.layout.onboarding_allow_apps_description_layout);
    pref.setTitle(R.string.onboarding_allow_apps_explanation);
    // Neither persistent nor selectable: a static text row that writes nothing to the allowed-apps
    // file.
    pref.setPersistent(false);
    pref.setSelectable(false);
    return pref;
  }

  private Preference createFooterPreference() {
    Preference pref = new Preference(getContext());
    pref.setLayoutResource(R.layout.onboarding_allow_apps_footer_layout);
    pref.setTitle(R.string.onboarding_allow_apps_footer);
    pref.setPersistent(false);
    pref.setSelectable(false);
    return pref;
  }
}

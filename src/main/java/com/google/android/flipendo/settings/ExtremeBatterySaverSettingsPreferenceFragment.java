/*
 * Builds the extreme battery saver settings screen from XML, with values kept in the
 * device-protected "settings_preferences" file. A work profile toggle is added only when the
 * device config lever is on and a work profile exists. The savings mode and allowed apps entries
 * open child activities on click. Their summaries are computed at creation and again on each
 * resume, so changes made in those activities appear when the user comes back. While the fragment
 * lives, every shared preference change is reported to the backup wrapper, and a static test hook
 * can replace the work profile manager lookup.
 */
package com.google.android.flipendo.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.settingslib.HelpUtils;
import com.android.settingslib.widget.FooterPreference;
import com.google.android.flipendo.R;
import com.google.android.flipendo.backup.BackupManagerWrapper;
import com.google.android.flipendo.collectors.ImmutableCollectors;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.suspend.AppListFetcher;
import com.google.android.flipendo.utils.DeviceConfigUtils;
import com.google.android.flipendo.workprofile.WorkProfileManager;
import com.google.android.flipendo.workprofile.WorkProfileManagerImpl;
import com.google.common.collect.ImmutableList;

import java.util.AbstractCollection;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Fragment for setting up the preferences for Extreme Battery Saver Settings.
 */
public final class ExtremeBatterySaverSettingsPreferenceFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Test override for the work profile manager; when empty, the WorkProfileManagerImpl singleton
   * is used. Optional.orElse evaluates its argument eagerly, so getInstance is still called when
   * an override is set.
   */
  private static Optional<WorkProfileManager> sWorkProfileManagerForTest = Optional.empty();

  private Preference mSavingsModePreference;
  private Preference mAllowedListPreference;

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Storage and file name must be set before getSharedPreferences and before inflating, so the
    // listener and the inflated preferences both use the device-protected "settings_preferences"
    // file.
    getPreferenceManager().setStorageDeviceProtected();
    getPreferenceManager().setSharedPreferencesName("settings_preferences");
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    addPreferencesFromResource(R.xml.extreme_battery_saver_settings_preferences);
    // Three outcomes: lever off only logs; lever on with a work profile adds the toggle; lever on
    // without a profile logs "No work profile".
    if (!DeviceConfigUtils.getIsWorkProfileLeverEnabled()) {
      Log.i("ExtremeBatterySaverSPF", "Work profile lever disabled");
    } else if (sWorkProfileManagerForTest
        .orElse(WorkProfileManagerImpl.getInstance(getContext()))
        .isWorkProfilePresent()) {
      DevicePolicyManager dpm = getContext().getSystemService(DevicePolicyManager.class);
      String workProfileTitle;
      String workProfileSummary;
      // DevicePolicyManager resources let a device policy override the title and summary; the
      // lambdas supply the app's own strings when no override is set.
      workProfileTitle =
          dpm.getResources()
              .getString(
                  "Flipendo.WORK_PROFILE_PREFERENCE_TITLE",
                  () -> getString(R.string.work_profile_preference_title));
      workProfileSummary =
          dpm.getResources()
              .getString(
                  "Flipendo.WORK_PROFILE_PREFERENCE_TEXT",
                  () -> getString(R.string.work_profile_preference_summary));

      // The toggle's XML must be inflated before findPreference below can return it.
      addPreferencesFromResource(R.xml.work_profile_preference);
      Preference workProfileLever =
          getPreferenceManager().findPreference(getString(R.string.work_profile_key));
      workProfileLever.setTitle(workProfileTitle);
      workProfileLever.setSummary(workProfileSummary);
      // Only logs the new value; returning true lets the preference store it, which triggers
      // onSharedPreferenceChanged and the backup notification. The cast assumes a boolean-valued
      // preference.
      workProfileLever.setOnPreferenceChangeListener(
          (preference, newValue) -> {
            WestworldLogger.logWorkProfilePreferenceChange((Boolean) newValue);
            return true;
          });
    } else {
      Log.i("ExtremeBatterySaverSPF", "No work profile");
    }

    // Both lookups assume these keys exist in the main XML, since the listener and summary calls
    // below use the results without a null check.
    mSavingsModePreference =
        getPreferenceManager()
            .findPreference(getString(R.string.savings_mode_preference_key));
    mAllowedListPreference =
        getPreferenceManager()
            .findPreference(getString(R.string.allowed_list_preference_key));

    mSavingsModePreference.setOnPreferenceClickListener(
        preference -> openChildSetting(SavingsModePreferenceActivity.class));
    mAllowedListPreference.setOnPreferenceClickListener(
        preference -> openChildSetting(AllowedAppListSelectionActivity.class));

    // Summaries set here cover the first display; onResume recomputes them.
    mSavingsModePreference.setSummary(getSavingsModeSummary());
    mAllowedListPreference.setSummary(getEnabledAppsSummary());

    FooterPreference footerPreference =
        ((FooterPreference)
            getPreferenceManager().findPreference(getString(R.string.extreme_battery_saver_footer_key)));
    footerPreference.setTitle(getString(R.string.savings_mode_aggressive_footer));
    // Opens a help intent built from the savings_mode_link string, with request code 0.
    footerPreference.setLearnMoreAction(v ->
        startActivityForResult(HelpUtils.getHelpIntent(
                getContext(), getString(R.string.savings_mode_link), ""), 0));
    footerPreference.setLearnMoreText(getString(R.string.savings_mode_link_a11y));
  }

  /** Notifies Android Backup Service of changes to shared preferences */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Every key change marks backup data as changed, including the work profile toggle; the key
    // itself is not inspected.
    BackupManagerWrapper.getInstance(getContext()).dataChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registration made in onCreatePreferences, so the listener does not outlive the
    // fragment.
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Skips the refresh if the fields were never assigned.
    if (mSavingsModePreference != null && mAllowedListPreference != null) {
      mSavingsModePreference.setSummary(getSavingsModeSummary());
      mAllowedListPreference.setSummary(getEnabledAppsSummary());
    }
  }

  /**
   * Returning true tells the preference that the click was handled.
   */
  private boolean openChildSetting(Class clss) {
    Intent intent = new Intent(getContext(), clss);
    startActivityForResult(intent, 0);
    return true;
  }

  private CharSequence getSavingsModeSummary() {
    return SettingsController.getInstance(getContext()).getModeTitle();
  }

  /**
   * Example: for sorted labels Alpha, Beta, Delta, Gamma the default case passes "Alpha", "Beta"
   * and 2 to the several-apps string.
   */
  private CharSequence getEnabledAppsSummary() {
    ImmutableList<String> appsList = getManuallyAllowedAppNames();
    switch (appsList.size()) {
      case 0:
        return getString(R.string.enabled_apps_summary_none);
      case 1:
        return getString(R.string.enabled_apps_summary_single_app, appsList.get(0));
      case 2:
        return getString(R.string.enabled_apps_summary_two_apps, appsList.get(0), appsList.get(1));
      default:
        return getString(
            R.string.enabled_apps_summary_several,
            appsList.get(0),
            appsList.get(1),
            appsList.size() - 2);
    }
  }

  /** Returns the sorted labels of the manually allowed apps, excluding required apps. */
  private ImmutableList<String> getManuallyAllowedAppNames() {
    // Packages in the manual list that also appear in the required list are dropped, so only apps
    // the user chose count.
    AllowedAppListManager allowedAppListManager = AllowedAppListManager.getInstance(getContext());
    AppListFetcher appListFetcher = AppListFetcher.getInstance(getContext());
    AbstractCollection<String> manualApps = allowedAppListManager.getAllowedPackageNames();
    ImmutableList<String> requiredApps = appListFetcher.getRequiredAppsList();
    PackageManager packageManager = getContext().getPackageManager();

    // Filter out required apps.
    Stream<String> nonRequiredApps =
        manualApps.stream().filter(packageName -> !requiredApps.contains(packageName));

    // Map package names to app names and filter out names that were not found.
    Stream<String> appNames =
        nonRequiredApps
            .map(pkg -> getAppName(packageManager, pkg))
            .filter(name -> name != null)
            .sorted();

    // Sorting uses natural String order, which is case-sensitive, so capitalised labels come
    // before lowercase ones.
    return appNames.collect(ImmutableCollectors.toImmutableList());
  }

  /**
   * Returns null for a package that is not found; the caller filters these nulls out, so such apps
   * affect neither the names nor the count.
   */
  private static String getAppName(PackageManager pm, String packageName) {
    try {
      return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /**
   * Must be called before onCreatePreferences runs to take effect; the field is static and shared
   * by every instance until unSetWorkProfileManagerForTest clears it.
   */
  public static void setWorkProfileManagerForTest(WorkProfileManager workProfileManager) {
    sWorkProfileManagerForTest = Optional.of(workProfileManager);
  }

  public static void unSetWorkProfileManagerForTest() {
    sWorkProfileManagerForTest = Optional.empty();
  }
}

package com.google.android.flipendo.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import com.android.settingslib.applications.ApplicationsState;
import com.google.android.flipendo.R;
import com.google.android.flipendo.backup.BackupManagerWrapper;
import com.google.android.flipendo.utils.AllowedAppsUtils;

import java.util.ArrayList;

/**
 * Lists the apps that stay usable while the saver is on ("essential" apps) above the others, which
 * are sorted by the filter picked in the spinner. Rows are {@link AllowedListAppPreference}s kept
 * in order by {@link AllowedListController}; tapping one moves the app to the other group.
 */
public final class AllowedAppListFragment extends PreferenceFragmentCompat
    implements FlipendoAppStateBaseBridge.Callback,
        SharedPreferences.OnSharedPreferenceChangeListener {

  /** Order of the filter row: after the other apps' header (1000), before their rows (1002). */
  private static final int FILTER_ROW_ORDER = 1001;

  private FlipendoAppStateRecentlyUsedBridge mExtraInfoBridge;
  private AllowedListController mAllowedListController;
  private AllowedListFilterAdapter mFilterAdapter;
  private Spinner mFilterSpinner;
  private boolean mIsWorkProfileTab;
  // 0 frequently used, 1 battery use, 2 alphabetical.
  private int mFilterType = 0;

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // The file the rows' choices are stored in; every change to it marks backup data dirty.
    getPreferenceManager().setStorageDeviceProtected();
    getPreferenceManager().setSharedPreferencesName("allowed_app_list_preferences");
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    addPreferencesFromResource(R.xml.allowed_app_list_preferences);
    ((PreferenceGroup) findPreference("allowed_app_list_apps")).addPreference(createFilterRow());

    ApplicationsState applicationsState =
        ApplicationsState.getInstance(getActivity().getApplication());
    mIsWorkProfileTab = AllowedAppsUtils.isWorkProfileTabEnable(getContext());
    mExtraInfoBridge =
        new FlipendoAppStateRecentlyUsedBridge(
            getContext(), applicationsState, /* callback= */ this, mIsWorkProfileTab);
    mAllowedListController =
        new AllowedListController(applicationsState, /* fragment= */ this, mExtraInfoBridge);
  }

  @Override
  public void onResume() {
    super.onResume();
    mExtraInfoBridge.resume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mExtraInfoBridge.pause();
  }

  /** Notifies Android Backup Service of changes to shared preferences */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    BackupManagerWrapper.getInstance(getContext()).dataChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onExtraInfoUpdated() {
    rebuildList();
  }

  @Override
  public void onListItemClicked(ApplicationsState.AppEntry entry, boolean isChecked) {
    mAllowedListController.updateAppEntries(entry, isChecked);
    mAllowedListController.refresh();
  }

  int getFilterType() {
    return mFilterType;
  }

  int getLastFilterType() {
    return mFilterType;
  }

  boolean isWorkProfileEnabled() {
    return mIsWorkProfileTab;
  }

  Spinner getFilterSpinner() {
    return mFilterSpinner;
  }

  void setFilterSpinner(Spinner spinner) {
    mFilterSpinner = spinner;
  }

  /** Fills the spinner with the filters; picking one sorts the other apps again. */
  void initSpinner(Spinner spinner) {
    mFilterAdapter = new AllowedListFilterAdapter(this);
    spinner.setAdapter(mFilterAdapter);
    spinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int filterType = mFilterAdapter.getFilter(position);
            if (filterType != mFilterType) {
              mFilterType = filterType;
              rebuildList();
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {}
        });
    mFilterAdapter.enableFilter();
  }

  /** Splits the apps that have extra info into essential and other apps and shows them. */
  private void rebuildList() {
    ApplicationsState.AppFilter filter =
        mFilterType == 1
            ? FlipendoAppStateRecentlyUsedBridge.FILTER_APP_BATTERY_USAGE
            : FlipendoAppStateRecentlyUsedBridge.FILTER_APP_LAUNCH_COUNTS;
    filter.init();
    ArrayList<ApplicationsState.AppEntry> essentialEntries = new ArrayList<>();
    ArrayList<ApplicationsState.AppEntry> nonEssentialEntries = new ArrayList<>();
    for (ApplicationsState.AppEntry entry : mExtraInfoBridge.mAppSession.getAllApps()) {
      if (!filter.filterApp(entry)) {
        continue;
      }
      if (mExtraInfoBridge.isChecked(entry)) {
        essentialEntries.add(entry);
      } else {
        nonEssentialEntries.add(entry);
      }
    }
    nonEssentialEntries.sort(AllowedListController.getComparatorByType(mFilterType));
    mAllowedListController.setEssentialEntries(essentialEntries);
    mAllowedListController.setNonEssentialEntries(nonEssentialEntries);
    mAllowedListController.refresh();
  }

  private Preference createFilterRow() {
    Preference filterRow =
        new Preference(getPreferenceManager().getContext()) {
          @Override
          public void onBindViewHolder(PreferenceViewHolder holder) {
            super.onBindViewHolder(holder);
            Spinner spinner = (Spinner) holder.findViewById(R.id.filter_spinner);
            setFilterSpinner(spinner);
            initSpinner(spinner);
          }
        };
    filterRow.setLayoutResource(R.layout.allowed_apps_list_filter);
    filterRow.setOrder(FILTER_ROW_ORDER);
    filterRow.setSelectable(false);
    filterRow.setPersistent(false);
    return filterRow;
  }
}

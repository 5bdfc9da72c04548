/*
 * Drives one RecyclerView that shows both app lists as a single flat list: an essential header at
 * position 0, then the essential entries, a non-essential header, a filter spinner row, and the
 * non-essential entries. Two cached indexes, recomputed by refreshIndex from the essential list
 * size, map each position to a row type and to an index in one of the lists. Moving an app removes
 * it from one list, inserts it into the other in sorted order, refreshes the indexes and then
 * notifies the removal and the insertion. Binding hands each app row to AllowedListViewHolder with
 * the bridge and the fragment's current filter type.
 */
package com.google.android.flipendo.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.settingslib.applications.ApplicationsState;
import com.google.android.flipendo.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This is the Recycler List Adapter that inflates the allowed list items, and dispatches actions
 * like on manual add/remove apps, on battery stats change, etc.
 */
class AllowedListAdapter extends RecyclerView.Adapter {

  private static final int ESSENTIAL_HEADER_INDEX = 0;
  /**
   * These are the view types that getItemViewType returns and onCreateViewHolder switches on; any
   * unknown type, including -1, inflates an app row.
   */
  private static final int ESSENTIAL_HEADER_VIEW_TYPE = 0;
  private static final int NON_ESSENTIAL_HEADER_VIEW_TYPE = 1;
  private static final int FILTER_VIEW_TYPE = 2;
  private static final int APP_LIST_VIEW_TYPE = 3;

  private final ApplicationsState mState;
  /**
   * At run time this must be a FlipendoAppStateRecentlyUsedBridge, because binding casts it to
   * that type to get icons, state and click listeners.
   */
  private final FlipendoAppStateBaseBridge mExtraInfoBridge;
  private final AllowedAppListFragment mFragment;

  ArrayList mEssentialEntries;
  ArrayList mNonEssentialEntries;
  // Keeps the index at which the apps list's first item will be => non-essentials apps entries are
  // available starting from this index.
  private int mNonEssentialEntriesStartIndex;
  // Keeps the index just past the last essential app entry, which is where the non-essential
  // header is.
  private int mEssentialEntriesValidIndex;

  /**
   * Stable IDs let RecyclerView track rows by getItemId across the remove and insert
   * notifications; both indexes stay 0 until refreshIndex first runs.
   */
  AllowedListAdapter(
      ApplicationsState state,
      AllowedAppListFragment fragment,
      FlipendoAppStateBaseBridge extraInfoBridge) {
    mEssentialEntries = new ArrayList<>();
    mNonEssentialEntries = new ArrayList<>();
    setHasStableIds(true);
    mState = state;
    mExtraInfoBridge = extraInfoBridge;
    mFragment = fragment;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case ESSENTIAL_HEADER_VIEW_TYPE:
        return new AllowedListViewHolder(
            inflateLayout(R.layout.allowed_apps_list_essential_text_view, parent));
      case NON_ESSENTIAL_HEADER_VIEW_TYPE:
        return new AllowedListViewHolder(
            inflateLayout(R.layout.allowed_apps_list_non_essential_text_view, parent));
      case FILTER_VIEW_TYPE:
        return new AllowedListViewHolder(
            inflateLayout(R.layout.allowed_apps_list_filter, parent), mFragment);
      default:
        return new AllowedListViewHolder(
            inflateLayout(R.layout.allowed_apps_list_widget, parent), /* isItem= */ true);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (position < 0 || position > mNonEssentialEntriesStartIndex + mNonEssentialEntries.size()) {
      return;
    }

    // The headers and the filter row have nothing to bind, and positions with no row type (-1) are
    // skipped as well.
    if (getItemViewType(position) != APP_LIST_VIEW_TYPE) {
      return;
    }

    // Essential rows map back by subtracting the header and non-essential rows by subtracting the
    // start index: with 2 essential apps, position 1 reads essential index 0 and position 5 reads
    // non-essential index 0.
    boolean isEssentialAppEntry = position < mEssentialEntriesValidIndex;
    ApplicationsState.AppEntry appEntry =
        isEssentialAppEntry
            ? (ApplicationsState.AppEntry) mEssentialEntries.get(position - ESSENTIAL_HEADER_INDEX - 1)
            : (ApplicationsState.AppEntry)
                mNonEssentialEntries.get(position - mNonEssentialEntriesStartIndex);
    // Makes sure each entry has its label (app title) and icon loaded when the ViewHolder is bound.
    mState.ensureLabelDescription(appEntry);
    mState.ensureIcon(appEntry);
    AllowedListViewHolder viewHolder = (AllowedListViewHolder) holder;
    viewHolder.setAppTitle(appEntry.label, appEntry.labelDescription);
    viewHolder.setAppIcon(appEntry.icon);
    // The end icon is first chosen by list membership; updateSwitch below then hides it for system
    // apps or resets it from the entry's checked state.
    viewHolder.setCheckedIcon(
        ((FlipendoAppStateRecentlyUsedBridge) mExtraInfoBridge).getCheckedIcon(isEssentialAppEntry));
    holder.itemView.setContentDescription(
        getAccessibilityDescription(
            appEntry.label, isEssentialAppEntry, holder.itemView.isClickable()));
    updateSwitch(viewHolder, appEntry);
  }

  @Override
  public int getItemViewType(int position) {
    if (position == ESSENTIAL_HEADER_INDEX) {
      return ESSENTIAL_HEADER_VIEW_TYPE;
    }
    if (position < mEssentialEntriesValidIndex) {
      return APP_LIST_VIEW_TYPE;
    }
    if (position == mEssentialEntriesValidIndex) {
      return NON_ESSENTIAL_HEADER_VIEW_TYPE;
    }
    // mEssentialEntries.size() + 2 equals mEssentialEntriesValidIndex + 1, which is the row right
    // after the non-essential header.
    if (position == mEssentialEntries.size() + 2) {
      return FILTER_VIEW_TYPE;
    }
    if (position >= mNonEssentialEntriesStartIndex
        && position < mNonEssentialEntriesStartIndex + mNonEssentialEntries.size()) {
      return APP_LIST_VIEW_TYPE;
    }
    return -1;
  }

  @Override
  public int getItemCount() {
    // The count is three fixed rows plus both lists: 2 essential and 4 non-essential apps give a
    // start index of 5 and 5 + 4 = 9 rows.
    return mNonEssentialEntriesStartIndex + mNonEssentialEntries.size();
  }

  @Override
  public long getItemId(int position) {
    int viewType = getItemViewType(position);
    switch (viewType) {
      case ESSENTIAL_HEADER_VIEW_TYPE:
      case NON_ESSENTIAL_HEADER_VIEW_TYPE:
      case FILTER_VIEW_TYPE:
        // Fixed rows use their position as their ID, while app rows use the entry's own id, so an
        // app keeps its ID when it moves between lists.
        return position;
      default:
        return position < mEssentialEntriesValidIndex
            ? ((ApplicationsState.AppEntry)
                    mEssentialEntries.get(position - ESSENTIAL_HEADER_INDEX - 1))
                .id
            : ((ApplicationsState.AppEntry)
                    mNonEssentialEntries.get(position - mNonEssentialEntriesStartIndex))
                .id;
    }
  }

  private View inflateLayout(int layoutId, ViewGroup parent) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, /* attachToRoot= */ false);
  }

  private void updateSwitch(AllowedListViewHolder holder, ApplicationsState.AppEntry appEntry) {
    holder.updateState(
        (FlipendoAppStateRecentlyUsedBridge) mExtraInfoBridge,
        appEntry,
        mFragment.getLastFilterType());
  }

  /**
   * The given list is not kept: its entries are regrouped into mEssentialEntries, a work-profile
   * entry may be removed from it, and then the indexes are refreshed.
   */
  void setEssentialEntries(ArrayList appEntryList) {
    updateEssentialEntries(appEntryList, /* appEntry= */ null);
    refreshIndex();
  }

  /**
   * The list itself is kept, and later moves change it in place; the indexes are not refreshed
   * because they depend only on the essential list.
   */
  void setNonEssentialEntries(ArrayList appEntryList) {
    mNonEssentialEntries = appEntryList;
  }

  void addEssentialApp(ApplicationsState.AppEntry appEntry) {
    updateEssentialEntries(mEssentialEntries, appEntry);
    // The old position is read against the old layout, before refreshIndex runs; for an absent
    // entry, indexOf yields -1, which gives baseIndex - 1.
    int oldPos =
        getAppEntryIndex(
            mNonEssentialEntries, appEntry, mNonEssentialEntriesStartIndex, /* removeEntry= */ true);
    // With 2 essential apps the start index goes from 5 to 6 once a third app is added, so the new
    // position must be read after this call.
    refreshIndex();
    int newPos =
        getAppEntryIndex(
            mEssentialEntries,
            appEntry,
            ESSENTIAL_HEADER_INDEX + 1,
            /* removeEntry= */ false);
    notifyItemRemoved(oldPos);
    notifyItemInserted(newPos);
  }

  void addNonEssentialApp(ApplicationsState.AppEntry appEntry, int filterType) {
    // Removing the entry from the essential list shrinks that list, so the start index that
    // refreshIndex computes below drops by one.
    int oldPos =
        getAppEntryIndex(
            mEssentialEntries,
            appEntry,
            ESSENTIAL_HEADER_INDEX + 1,
            /* removeEntry= */ true);
    boolean isWorkProfileEntry =
        FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(appEntry).mIsWorkProfile;
    updateNonEssentialEntries(appEntry, isWorkProfileEntry, filterType);
    refreshIndex();
    int newPos =
        getAppEntryIndex(
            mNonEssentialEntries,
            appEntry,
            mNonEssentialEntriesStartIndex,
            /* removeEntry= */ false);
    notifyItemRemoved(oldPos);
    notifyItemInserted(newPos);
  }

  /**
   * A null entry means a full new list. An added work-profile entry goes to the top without a
   * search for another one. Any other added entry joins the non-system group, while an existing
   * work-profile entry is pulled out and kept first.
   */
  private void updateEssentialEntries(
      ArrayList appEntryList, ApplicationsState.AppEntry appEntry) {
    if (appEntry == null) {
      ApplicationsState.AppEntry allowedWorkProfileApp = findWorkProfileEntry(appEntryList);
      separateAndReorderEssentialList(appEntryList, null, allowedWorkProfileApp);
      return;
    }
    if (FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(appEntry).mIsWorkProfile) {
      separateAndReorderEssentialList(appEntryList, null, appEntry);
    } else {
      ApplicationsState.AppEntry allowedWorkProfileApp = findWorkProfileEntry(appEntryList);
      separateAndReorderEssentialList(appEntryList, appEntry, allowedWorkProfileApp);
    }
  }

  // Divides the essential app list into two sub-lists by system-apps and third-party apps,
  // then combine the sub-lists in reordered format: allowed work profile app(optional),
  // allowed third-party app(s), allowed system app(s).
  private void separateAndReorderEssentialList(
      ArrayList appEntryList,
      ApplicationsState.AppEntry addedAppEntry,
      ApplicationsState.AppEntry allowedWorkProfileApp) {
    // The added entry is passed only to the non-system group, so it lands among the third-party
    // apps whatever its system flag says.
    ArrayList systemAppEntries = createEssentialAppEntries(appEntryList, true, null);
    ArrayList nonSystemAppEntries =
        createEssentialAppEntries(appEntryList, false, addedAppEntry);
    reorderEssentialList(nonSystemAppEntries, systemAppEntries, allowedWorkProfileApp);
  }

  private ArrayList createEssentialAppEntries(
      ArrayList initialList, boolean isSystemApp, ApplicationsState.AppEntry addedAppEntry) {
    ArrayList appEntryList = new ArrayList();
    for (ApplicationsState.AppEntry entry : (ArrayList<ApplicationsState.AppEntry>) initialList) {
      boolean isEntrySystemApp =
          FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(entry).mIsSystemApp;
      if (isSystemApp == isEntrySystemApp) {
        appEntryList.add(entry);
      }
    }
    if (addedAppEntry != null) {
      appEntryList.add(addedAppEntry);
    }
    // Each group is sorted alphabetically on its own, so the order of work profile, then
    // third-party, then system survives the sort.
    appEntryList.sort(ApplicationsState.ALPHA_COMPARATOR);
    return appEntryList;
  }

  private void reorderEssentialList(
      ArrayList appEntryList,
      ArrayList systemAppEntryList,
      ApplicationsState.AppEntry allowedWorkProfileApp) {
    // Clearing here works because both groups are new lists; when appEntryList is
    // mEssentialEntries itself, its entries already live in those groups.
    mEssentialEntries.clear();
    if (allowedWorkProfileApp != null) {
      mEssentialEntries.add(allowedWorkProfileApp);
    }
    mEssentialEntries.addAll(appEntryList);
    mEssentialEntries.addAll(systemAppEntryList);
  }

  private void updateNonEssentialEntries(
      ApplicationsState.AppEntry appEntry, boolean isWorkProfileEntry, int filterType) {
    if (isWorkProfileEntry) {
      mNonEssentialEntries.add(0, appEntry);
      return;
    }
    // The current work-profile entry is taken out before sorting and put back at index 0, so it
    // stays first under any comparator.
    ApplicationsState.AppEntry allowedWorkProfileApp = findWorkProfileEntry(mNonEssentialEntries);
    mNonEssentialEntries.add(appEntry);
    mNonEssentialEntries.sort(getComparatorByType(filterType));
    if (allowedWorkProfileApp != null) {
      mNonEssentialEntries.add(0, allowedWorkProfileApp);
    }
  }

  private void refreshIndex() {
    // Example: with 2 essential apps the non-essential header is at 3, the filter row at 4 and the
    // first non-essential app at 5.
    mEssentialEntriesValidIndex = ESSENTIAL_HEADER_INDEX + mEssentialEntries.size() + 1;
    mNonEssentialEntriesStartIndex = ESSENTIAL_HEADER_INDEX + mEssentialEntries.size() + 3;
  }

  private ApplicationsState.AppEntry findWorkProfileEntry(ArrayList appEntryList) {
    if (!mFragment.isWorkProfileEnabled()) {
      return null;
    }
    ApplicationsState.AppEntry workProfileEntry = null;
    // Only the first work-profile entry is found, and it is removed from the passed list, which
    // callers rely on to keep it out of the sorted groups.
    for (ApplicationsState.AppEntry entry : (ArrayList<ApplicationsState.AppEntry>) appEntryList) {
      if (FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(entry).mIsWorkProfile) {
        workProfileEntry = entry;
        break;
      }
    }
    if (workProfileEntry != null) {
      appEntryList.remove(workProfileEntry);
    }
    return workProfileEntry;
  }

  // Find the index of the input appEntry within the corresponding list.
  private int getAppEntryIndex(
      ArrayList appEntryList,
      ApplicationsState.AppEntry appEntry,
      int baseIndex,
      boolean removeEntry) {
    int posAt = baseIndex + appEntryList.indexOf(appEntry);
    if (removeEntry) {
      appEntryList.remove(appEntry);
    }
    return posAt;
  }

  private String getAccessibilityDescription(
      String labelText, boolean isEssentialAppEntry, boolean isCheckable) {
    // Rows that can't be clicked get the fixed-essential wording, whichever list they sit in.
    if (!isCheckable) {
      return mFragment
          .getContext()
          .getString(R.string.allowed_app_list_fixed_essential_apps_a11y, labelText);
    }
    return mFragment
        .getContext()
        .getString(
            isEssentialAppEntry
                ? R.string.allowed_app_list_essential_apps_a11y
                : R.string.allowed_app_list_non_essential_apps_a11y,
            labelText);
  }

  private static Comparator getComparatorByType(int filterType) {
    // These filter types match AllowedListFilterAdapter.getFilter: 0 sorts by launch count, 1 by
    // battery usage, and anything else alphabetically.
    switch (filterType) {
      case 0:
        return FlipendoAppStateRecentlyUsedBridge.LAUNCH_COUNTS_COMPARATOR;
      case 1:
        return FlipendoAppStateRecentlyUsedBridge.BATTERY_USAGE_COMPARATOR;
      default:
        return ApplicationsState.ALPHA_COMPARATOR;
    }
  }
}

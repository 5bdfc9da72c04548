/*
 * Keeps two ordered lists of app entries, essential (allowed) and non-essential, and mirrors them
 * into a preference group as AllowedListAppPreference rows keyed by uid. Callers seed the lists
 * with setEssentialEntries and setNonEssentialEntries. When a row is toggled, updateAppEntries
 * moves that app between the lists. refresh then pushes order values, adds missing rows, drops
 * rows that are in neither list and shows the group. Essential entries run work profile entry,
 * then non-system apps, then system apps, each group alphabetical; non-essential entries are
 * sorted by the fragment's filter, with the work profile entry first.
 */
package com.google.android.flipendo.settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.android.settingslib.applications.ApplicationsState;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Controller which controls a list of AllowedListAppPreferences. It is responsible for setting
 * correct order for all AllowedListAppPreferences and removing preference when necessary.
 */
class AllowedListController {
    private final ApplicationsState mState;
    private final AllowedAppListFragment mFragment;
    private final FlipendoAppStateBaseBridge mExtraInfoBridge;
    private final PreferenceGroup mPreferenceGroup;
    /**
     * Rebuilt in place by reorderEssentialList; refresh assigns order values following this list's
     * sequence.
     */
    ArrayList<ApplicationsState.AppEntry> mEssentialEntries = new ArrayList<ApplicationsState.AppEntry>();
    /**
     * After setNonEssentialEntries this is the caller's own list, since only the reference is
     * stored.
     */
    ArrayList<ApplicationsState.AppEntry> mNonEssentialEntries = new ArrayList<ApplicationsState.AppEntry>();

    AllowedListController(
            ApplicationsState state,
            AllowedAppListFragment fragment,
            FlipendoAppStateBaseBridge extraInfoBridge) {
        mState = state;
        mExtraInfoBridge = extraInfoBridge;
        mFragment = fragment;
        mPreferenceGroup = (PreferenceGroup) mFragment.findPreference("allowed_app_list_apps");
        // Turns off add-order positioning, so the explicit setOrder values from refresh decide the
        // row order.
        mPreferenceGroup.setOrderingAsAdded(false);
        // Hidden until the first refresh has filled it.
        mPreferenceGroup.setVisible(false);
    }

    /**
     * Updates AppEntries what is changed.
     *
     * @param packageEntry the app been changed
     * @param isChecked whether app is checked
     */
    void updateAppEntries(ApplicationsState.AppEntry packageEntry, boolean isChecked) {
        if (isChecked) {
            // Passing mEssentialEntries itself works because the category lists are copied out of
            // it before reorderEssentialList clears it.
            updateEssentialEntries(mEssentialEntries, packageEntry);
            mNonEssentialEntries.remove(packageEntry);
        } else {
            // An unchecked app goes into the non-essential list at the position chosen by the
            // current filter.
            final FlipendoAppStateRecentlyUsedBridge.RecentlyUsedState recentlyUsedState =
                    FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(packageEntry);
            updateNonEssentialEntries(
                    packageEntry, recentlyUsedState.mIsWorkProfile, mFragment.getFilterType());
            mEssentialEntries.remove(packageEntry);
        }
    }

    /** Reorder and update all preferences inside the PreferenceGroup */
    void refresh() {
        // Example: three essential and two non-essential entries get orders 2, 3, 4 and 1002,
        // 1003, so essential rows stay ahead as long as there are at most 1000 of them.
        int order = 2;
        for (final ApplicationsState.AppEntry entry : mEssentialEntries) {
            addAppEntryToGroup(entry, order++);
        }

        // Non-essential apps are ordered after the essential ones.
        order = 1002;
        for (final ApplicationsState.AppEntry entry : mNonEssentialEntries) {
            addAppEntryToGroup(entry, order++);
        }
        // Runs after the adds, so rows for entries in either list are kept.
        removeUnusedPreferences();
        mPreferenceGroup.setVisible(true);
    }

    /**
     * Sets essential apps
     *
     * @param essentialEntries essential apps list
     */
    void setEssentialEntries(ArrayList essentialEntries) {
        // Rebuilds mEssentialEntries from the given list in display order; if the work profile is
        // enabled, the work profile entry is also removed from the caller's list.
        updateEssentialEntries(essentialEntries, null /* packageEntry */);
    }

    /**
     * Sets nonessential apps
     *
     * @param nonEssentialEntries nonessential apps list
     */
    void setNonEssentialEntries(ArrayList nonEssentialEntries) {
        mNonEssentialEntries = nonEssentialEntries;
    }

    private void updateEssentialEntries(
            ArrayList<ApplicationsState.AppEntry> essentialEntries,
            ApplicationsState.AppEntry packageEntry) {
        // Three cases: a full rebuild with no new app, a new ordinary app joining the non-system
        // group, or a new work profile app taking the head slot.
        if (packageEntry == null) {
            final ApplicationsState.AppEntry workProfileEntry =
                    findWorkProfileEntry(essentialEntries);
            separateAndReorderEssentialList(essentialEntries, null, workProfileEntry);
        } else if (!FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(packageEntry)
                .mIsWorkProfile) {
            final ApplicationsState.AppEntry workProfileEntry =
                    findWorkProfileEntry(essentialEntries);
            separateAndReorderEssentialList(essentialEntries, packageEntry, workProfileEntry);
        } else {
            // The new work profile entry takes the head slot; findWorkProfileEntry is not called,
            // so the list is only split into its system and non-system groups.
            separateAndReorderEssentialList(essentialEntries, null, packageEntry);
        }
    }

    /**
     * Separates essential apps to two categories: non-system app and system app, and rebuilds the
     * essential list from them.
     *
     * @param essentialEntries all essential apps
     * @param newEssentialEntry a new essential app which added into list
     * @param workProfileEntry a work profile entry
     */
    private void separateAndReorderEssentialList(
            ArrayList<ApplicationsState.AppEntry> essentialEntries,
            ApplicationsState.AppEntry newEssentialEntry,
            ApplicationsState.AppEntry workProfileEntry) {
        // Both groups are built into new lists before reorderEssentialList clears
        // mEssentialEntries, which may be the same list as essentialEntries.
        final ArrayList<ApplicationsState.AppEntry> essentialSystemEntries =
                createEssentialAppEntries(essentialEntries, true, null /* newEssentialEntry */);
        final ArrayList<ApplicationsState.AppEntry> essentialNonSystemEntries =
                createEssentialAppEntries(essentialEntries, false, newEssentialEntry);
        reorderEssentialList(essentialNonSystemEntries, essentialSystemEntries, workProfileEntry);
    }

    /**
     * Collects the essential apps of one category, system or non-system, sorted alphabetically.
     *
     * @param essentialEntries all essential apps
     * @param isSystem whether contains system app in the list
     * @param newEssentialEntry an app to add to the list, or null
     */
    private ArrayList<ApplicationsState.AppEntry> createEssentialAppEntries(
            ArrayList<ApplicationsState.AppEntry> essentialEntries,
            boolean isSystem,
            ApplicationsState.AppEntry newEssentialEntry) {
        final ArrayList<ApplicationsState.AppEntry> packageEntries = new ArrayList<>();

        for (ApplicationsState.AppEntry entry : essentialEntries) {
            final FlipendoAppStateRecentlyUsedBridge.RecentlyUsedState recentlyUsedState =
                    FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(entry);
            if (isSystem == recentlyUsedState.mIsSystemApp) {
                packageEntries.add(entry);
            }
        }

        // Added without checking its system flag; callers pass it only when building the
        // non-system group.
        if (newEssentialEntry != null) {
            packageEntries.add(newEssentialEntry);
        }
        // Sorting after the add places the new app alphabetically among the others.
        packageEntries.sort(ApplicationsState.ALPHA_COMPARATOR);
        return packageEntries;
    }

    /**
     * Reorder the essential apps so that the apps with different categories are able to be displayed
     * correctly.
     *
     * @param essentialNonSystemEntries non-system app
     * @param essentialSystemEntries system app
     * @param workProfileEntry a work profile entry
     */
    private void reorderEssentialList(
            ArrayList<ApplicationsState.AppEntry> essentialNonSystemEntries,
            ArrayList<ApplicationsState.AppEntry> essentialSystemEntries,
            ApplicationsState.AppEntry workProfileEntry) {
        // Resulting order: the work profile entry if given, then non-system, then system. For
        // example, W with non-system [Camera, Maps] and system [Phone] gives W, Camera, Maps,
        // Phone.
        mEssentialEntries.clear();
        if (workProfileEntry != null) {
            mEssentialEntries.add(workProfileEntry);
        }

        mEssentialEntries.addAll(essentialNonSystemEntries);
        mEssentialEntries.addAll(essentialSystemEntries);
    }

    /**
     * Updates non-essential apps list.
     *
     * @param packageEntry an app been clicked
     * @param isWorkProfile whether this app is in work profile
     * @param filterType the type of filter
     */
    private void updateNonEssentialEntries(
            ApplicationsState.AppEntry packageEntry, boolean isWorkProfile, int filterType) {
        if (isWorkProfile) {
            // A work profile entry goes to the head without the rest being re-sorted.
            mNonEssentialEntries.add(0 /* index */, packageEntry);
        } else {
            mNonEssentialEntries.add(packageEntry);
            // The sort can move an existing work profile entry, so it is pulled out and put back
            // at index 0; when the fragment reports the work profile disabled, nothing is pulled
            // and it stays where the sort left it.
            mNonEssentialEntries.sort(getComparatorByType(filterType));
            final ApplicationsState.AppEntry workProfileEntry =
                    findWorkProfileEntry(mNonEssentialEntries);
            if (workProfileEntry != null) {
                mNonEssentialEntries.add(0 /* index */, workProfileEntry);
            }
        }
    }

    /**
     * Retrieves work profile app entry and removes it from list if it is inside.
     *
     * @param entriesList no matter essential list or non essential, work profile app is saved at the
     *     same list
     */
    private ApplicationsState.AppEntry findWorkProfileEntry(
            ArrayList<ApplicationsState.AppEntry> entriesList) {
        // With the work profile disabled, the list is left untouched and null is returned.
        if (!mFragment.isWorkProfileEnabled()) {
            return null;
        }

        ApplicationsState.AppEntry workProfileEntry = null;
        for (ApplicationsState.AppEntry entry : entriesList) {
            FlipendoAppStateRecentlyUsedBridge.RecentlyUsedState recentlyUsedState =
                    FlipendoAppStateRecentlyUsedBridge.getRecentlyUsedState(entry);
            if (recentlyUsedState.mIsWorkProfile) {
                workProfileEntry = entry;
                break;
            }
        }

        // Only the first work profile entry found is removed; the caller reinserts it at the head.
        if (workProfileEntry != null) {
            entriesList.remove(workProfileEntry);
        }
        return workProfileEntry;
    }

    /**
     * 0 sorts by launch counts, 1 by battery usage, and any other value alphabetically.
     */
    static Comparator getComparatorByType(int filterType) {
        switch (filterType) {
            case 0:
                return FlipendoAppStateRecentlyUsedBridge.LAUNCH_COUNTS_COMPARATOR;
            case 1:
                return FlipendoAppStateRecentlyUsedBridge.BATTERY_USAGE_COMPARATOR;
            default:
                return ApplicationsState.ALPHA_COMPARATOR;
        }
    }

    private void addAppEntryToGroup(ApplicationsState.AppEntry entry, int order) {
        // The key of a Preference needs be a unique string, so the uid of the app is used.
        final String prefKey = Integer.toString(entry.info.uid);
        AllowedListAppPreference preference =
                (AllowedListAppPreference) mFragment.findPreference(prefKey);
        // Rows are reused by uid key, so an app keeps one preference across refreshes and only new
        // apps get a new row.
        if (preference == null) {
            preference =
                    new AllowedListAppPreference(
                            mFragment.getContext(),
                            mState,
                            entry,
                            (FlipendoAppStateRecentlyUsedBridge) mExtraInfoBridge);
            mPreferenceGroup.addPreference(preference);
        }

        preference.setOrder(order);
        // Rebinds the row only when the filter differs from the value it already holds.
        preference.setFilterType(mFragment.getFilterType());
    }

    private void removeUnusedPreferences() {
        // Starts with every app row's key and strikes out those still listed; what remains are
        // rows for apps in neither list.
        final ArrayList<String> unusedPrefKeyList = fetchAppPreferenceKeysFromGroup();

        for (final ApplicationsState.AppEntry entry : mEssentialEntries) {
            unusedPrefKeyList.remove(Integer.toString(entry.info.uid));
        }

        for (final ApplicationsState.AppEntry entry : mNonEssentialEntries) {
            unusedPrefKeyList.remove(Integer.toString(entry.info.uid));
        }

        for (final String key : unusedPrefKeyList) {
            final Preference preference = mFragment.findPreference(key);
            if (preference != null) {
                mPreferenceGroup.removePreference(preference);
            }
        }
    }

    private ArrayList<String> fetchAppPreferenceKeysFromGroup() {
        final ArrayList<String> preferenceKeys = new ArrayList<String>();

        for (int iIdx = 0, iPrefCount = mPreferenceGroup.getPreferenceCount(); iIdx < iPrefCount; ++iIdx) {
            final Preference preference = mPreferenceGroup.getPreference(iIdx);
            // Other preference types in the group are not collected, so removeUnusedPreferences
            // never removes them.
            if (preference instanceof AllowedListAppPreference) {
                preferenceKeys.add(preference.getKey());
            }
        }
        return preferenceKeys;
    }
}

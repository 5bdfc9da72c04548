/*
 * Shows one app as a row in the allowed-app list, with its icon, its label, a checkbox image and
 * an optional battery-usage line. Every per-app fact (system app, checked, work profile, icon,
 * battery text, click handling) is asked of the bridge at bind time, so each rebind picks up
 * current values. The filter type set by the controller decides whether battery usage shows, and
 * changing it triggers a rebind through notifyChanged.
 */
package com.google.android.flipendo.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.android.settingslib.applications.ApplicationsState;
import com.android.settingslib.widget.AppPreference;
import com.google.android.flipendo.R;

/** Preference showing a single app of the allowed app list. */
class AllowedListAppPreference extends AppPreference {
    private final ApplicationsState.AppEntry mAppEntry;
    private final FlipendoAppStateRecentlyUsedBridge mExtraInfoBridge;
    private final Context mContext;
    /**
     * Starts at 0; only filter 1 shows battery usage.
     */
    private int mFilterType;

    AllowedListAppPreference(
            Context context,
            ApplicationsState state,
            ApplicationsState.AppEntry entry,
            FlipendoAppStateRecentlyUsedBridge extraInfoBridge) {
        super(context);
        setWidgetLayoutResource(R.layout.allowed_apps_list_widget);
        mContext = context;
        mExtraInfoBridge = extraInfoBridge;
        mAppEntry = entry;
        // Loads the icon into the entry before the next line reads it.
        state.ensureIcon(mAppEntry);
        setIcon(mAppEntry.icon);
        setTitle(mAppEntry.label);
        // The key of a Preference needs be a unique string, so the uid of the app is used.
        setKey(Integer.toString(mAppEntry.info.uid));
        // System apps are fixed members of the list, so their row cannot be clicked.
        setSelectable(!extraInfoBridge.isSystemApp(entry));
    }

    /**
     * Set filter type
     *
     * @param filterType the filter type
     */
    public void setFilterType(int filterType) {
        // Skips notifyChanged when the value is unchanged, which avoids a rebind every time the
        // controller refreshes.
        if (filterType != mFilterType) {
            mFilterType = filterType;
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final boolean isFixedApp = mExtraInfoBridge.isSystemApp(mAppEntry);
        final boolean isChecked = mExtraInfoBridge.isChecked(mAppEntry);
        final boolean isWorkProfile = mExtraInfoBridge.isWorkProfile(mAppEntry);

        // Sets content description for accessibility purpose.
        holder.itemView.setContentDescription(
                getAccessibilityDescription(mAppEntry.label, isChecked, !isFixedApp));

        final ImageView checkbox = (ImageView) holder.findViewById(R.id.checkbox_widget);
        checkbox.setVisibility(isFixedApp ? View.GONE : View.VISIBLE);
        // Stays null for fixed apps, so setting it clears any listener left from an earlier bind
        // of this preference.
        Preference.OnPreferenceClickListener listener = null;
        if (!isFixedApp) {
            checkbox.setImageDrawable(mExtraInfoBridge.getCheckedIcon(isChecked));
            listener = mExtraInfoBridge.getOnPreferenceClickListener(mAppEntry, this, mFilterType);
        }
        setOnPreferenceClickListener(listener);

        final TextView batteryUsageView = (TextView) holder.findViewById(R.id.battery_usage);
        // Battery usage is only shown for unchecked, mutable, non work profile apps under filter 1.
        final boolean showUsage =
                !isWorkProfile
                        && !isFixedApp
                        && !isChecked
                        && mFilterType == 1;
        batteryUsageView.setVisibility(showUsage ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so it is already current if a later bind
        // shows it.
        batteryUsageView.setText(mExtraInfoBridge.getBatteryUsage(mAppEntry));
    }

    /**
     * Picks one of three strings, each formatted with the app name: mutable and checked, mutable
     * and unchecked, or fixed.
     */
    private String getAccessibilityDescription(
            String appName, boolean isChecked, boolean isMutable) {
        int resourceId;
        if (isMutable) {
            if (isChecked) {
                // The app can be toggled and is in the allowed list.
                resourceId = R.string.allowed_app_list_essential_apps_a11y;
            } else {
                // The app can be toggled and is not in the allowed list.
                resourceId = R.string.allowed_app_list_non_essential_apps_a11y;
            }
        } else {
            // The app is a fixed system app and always in the allowed list.
            resourceId = R.string.allowed_app_list_fixed_essential_apps_a11y;
        }
        return mContext.getString(resourceId, appName);
    }
}

/*
 * Wraps one row of the allowed-apps list, and the views it holds depend on the constructor used.
 * App rows look up the title, icon, battery text and check icon. The filter row looks up the
 * spinner and hands it to the fragment, and header rows hold none of these views. The setters do
 * nothing unless all three app-row views were found, but updateState uses the check icon and
 * battery views directly, so it needs an app row.
 */
package com.google.android.flipendo.settings;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.settingslib.applications.ApplicationsState;
import com.google.android.flipendo.R;

/** Holder for allowed apps list item, header and filter spinner. */
final class AllowedListViewHolder extends RecyclerView.ViewHolder {

  private final ImageView mAppIcon;
  final View mItemView;
  final ImageView mCheckedIcon;
  final Spinner mSpinner;
  final TextView mBattery;
  final TextView mAppName;

  AllowedListViewHolder(View itemView) {
    this(itemView, /* isItem= */ false);
  }

  AllowedListViewHolder(View itemView, boolean isItem) {
    this(itemView, isItem, /* fragment= */ null);
  }

  AllowedListViewHolder(View itemView, AllowedAppListFragment fragment) {
    this(itemView, /* isItem= */ false, fragment);
  }

  private AllowedListViewHolder(View itemView, boolean isItem, AllowedAppListFragment fragment) {
    super(itemView);
    mItemView = itemView;
    mAppName = isItem ? (TextView) itemView.findViewById(android.R.id.title) : null;
    mAppIcon = isItem ? (ImageView) itemView.findViewById(android.R.id.icon) : null;
    mBattery = isItem ? (TextView) itemView.findViewById(R.id.battery_usage) : null;
    mCheckedIcon = isItem ? (ImageView) itemView.findViewById(R.id.checkbox_widget) : null;
    // The spinner is handed to the fragment as soon as the holder is created, before any binding.
    mSpinner = fragment != null ? (Spinner) itemView.findViewById(R.id.filter_spinner) : null;
    if (fragment != null && mSpinner != null) {
      fragment.setFilterSpinner(mSpinner);
      fragment.initSpinner(mSpinner);
    }
  }

  /**
   * An empty label or description leaves the previous text in place.
   */
  void setAppTitle(CharSequence label, CharSequence description) {
    if (allItemsNotNull() && !TextUtils.isEmpty(label)) {
      mAppName.setText(label);
    }
    if (allItemsNotNull() && !TextUtils.isEmpty(description)) {
      mAppName.setContentDescription(description);
    }
  }

  void setAppIcon(Drawable startIconDrawable) {
    if (allItemsNotNull()) {
      mAppIcon.setImageDrawable(startIconDrawable);
    }
  }

  void setCheckedIcon(Drawable endIconDrawable) {
    if (allItemsNotNull()) {
      mCheckedIcon.setImageDrawable(endIconDrawable);
    }
  }

  void updateBatteryView(boolean isWorkProfile, boolean isBatteryFiltered) {
    if (mBattery != null) {
      // Unlike updateState, this ignores whether the app is a system app or is already checked.
      mBattery.setVisibility(isWorkProfile || !isBatteryFiltered ? View.GONE : View.VISIBLE);
    }
  }

  void updateState(
      FlipendoAppStateRecentlyUsedBridge bridge,
      ApplicationsState.AppEntry appEntry,
      int filterType) {
    // System apps can't be toggled: their check icon is hidden, and the row gets no click listener
    // and is not clickable.
    boolean isCheckedIconVisible = !bridge.isSystemApp(appEntry);
    boolean isEntryChecked = bridge.isChecked(appEntry);
    boolean isWorkProfile = bridge.isWorkProfile(appEntry);

    mCheckedIcon.setVisibility(isCheckedIconVisible ? View.VISIBLE : View.GONE);
    if (isCheckedIconVisible) {
      mCheckedIcon.setImageDrawable(bridge.getCheckedIcon(isEntryChecked));
    }

    // Battery usage is only shown when the list is filtered by battery usage (filter type 1).
    mBattery.setVisibility(
        isWorkProfile
                || !isCheckedIconVisible
                || isEntryChecked
                || filterType != 1
            ? View.GONE
            : View.VISIBLE);
    // The text is set even while the view is hidden, so it is current when a later state shows it.
    mBattery.setText(bridge.getBatteryUsage(appEntry));

    // The listener comes from the bridge and receives this holder and the filter type.
    mItemView.setOnClickListener(
        isCheckedIconVisible ? bridge.getViewOnCheckedListener(appEntry, this, filterType) : null);
    mItemView.setClickable(isCheckedIconVisible);
  }

  private boolean allItemsNotNull() {
    return mAppName != null && mAppIcon != null && mCheckedIcon != null;
  }
}

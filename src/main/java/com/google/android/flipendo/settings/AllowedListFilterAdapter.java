/*
 * Feeds the list's filter spinner three options, mapping positions 0, 1 and 2 to the frequently
 * used, battery and alphabetical labels. enableFilter refreshes the options and reselects the
 * filter that the fragment has stored. getFilter turns a spinner position into the filter type
 * that the list adapter's sort order and battery text depend on.
 */
package com.google.android.flipendo.settings;

import android.content.Context;

import com.android.settingslib.widget.SettingsSpinnerAdapter;
import com.google.android.flipendo.R;

import java.util.HashMap;

/**
 * The class for filter spinner adapter, the main goal of this class is to inflate each option from
 * the spinner, and dispatch action.
 */
public class AllowedListFilterAdapter extends SettingsSpinnerAdapter {

  private final Context mContext;
  private final AllowedAppListFragment mFragment;
  private final HashMap mFilterMap = new HashMap();

  public AllowedListFilterAdapter(AllowedAppListFragment fragment) {
    super(fragment.getContext());
    mContext = fragment.getContext();
    mFragment = fragment;
    setUpFilterMap();
  }

  public void enableFilter() {
    notifyDataSetChanged();
    int lastIndex = mFragment.getFilterType();
    mFragment.getFilterSpinner().setSelection(lastIndex);
  }

  private void setUpFilterMap() {
    mFilterMap.put(0, R.string.filter_frequently);
    mFilterMap.put(1, R.string.filter_battery);
    mFilterMap.put(2, R.string.filter_alphabetically);
  }

  @Override
  public int getCount() {
    return mFilterMap.size();
  }

  @Override
  public CharSequence getItem(int index) {
    // Only indexes 0 to 2 are in the map; any other index finds null, and unboxing that null
    // throws.
    return mContext.getString((Integer) mFilterMap.get(index));
  }

  public int getFilter(int index) {
    switch (index) {
      case 0:
        return 0;
      case 1:
        return 1;
      default:
        return 2;
    }
  }
}

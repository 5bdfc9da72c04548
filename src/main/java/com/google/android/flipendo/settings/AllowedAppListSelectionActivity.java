package com.google.android.flipendo.settings;

import androidx.fragment.app.Fragment;

/** Fragment Activity for the allowed apps list; also the Settings tile of the saver. */
public final class AllowedAppListSelectionActivity extends SettingsFragmentActivity {

  @Override
  Fragment createFragment() {
    return new AllowedAppListFragment();
  }
}

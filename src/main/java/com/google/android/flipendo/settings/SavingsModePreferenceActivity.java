package com.google.android.flipendo.settings;

import androidx.fragment.app.Fragment;

/** Fragment Activity for the savings mode settings. */
public final class SavingsModePreferenceActivity extends SettingsFragmentActivity {

  @Override
  Fragment createFragment() {
    return new SavingsModeSettingsPreferenceFragment();
  }
}

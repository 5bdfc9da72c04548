package com.google.android.flipendo.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.android.settingslib.collapsingtoolbar.CollapsingToolbarBaseActivity;
import com.google.android.flipendo.R;

/** A settings activity that shows one fragment below an action bar with Up. */
abstract class SettingsFragmentActivity extends CollapsingToolbarBaseActivity {

  /** Returns the fragment the activity shows. */
  abstract Fragment createFragment();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.base_settings_activity);

    // After recreation the fragment manager restores the fragment.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.settings_activity_fragment_container, createFragment())
          .commitNow();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar's home button behaves like the back button.
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}

package com.google.android.flipendo.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.android.settingslib.collapsingtoolbar.CollapsingToolbarBaseActivity;
import com.google.android.flipendo.R;

/** Fragment Activity for the allowed apps list; also the Settings tile of the saver. */
public final class AllowedAppListSelectionActivity extends CollapsingToolbarBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.base_settings_activity);

    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(
              R.id.settings_activity_fragment_container,
              new AllowedAppListFragment())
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

/*
 * Stand-in for SettingsLib's com.android.settingslib.collapsingtoolbar.CollapsingToolbarBaseActivity
 * (not served by any registry): an AppCompatActivity whose action bar, when the theme has one,
 * shows the Up button. Needs a Theme.AppCompat theme, as every AppCompatActivity does.
 */
package com.android.settingslib.collapsingtoolbar;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Base activity of a settings screen with an Up button in its action bar. */
public class CollapsingToolbarBaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }
}

/*
 * Hosts the extreme battery saver settings in a collapsing-toolbar layout. On first creation it
 * logs which notification opened it, as read from the extra_source extra, and then puts the
 * settings preference fragment into the container. On recreation the fragment manager restores the
 * fragment, so both steps are skipped.
 */
package com.google.android.flipendo.settings;

import android.content.Intent;
import android.hardware.google.pixel.vendor.PixelAtoms;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.android.settingslib.collapsingtoolbar.CollapsingToolbarBaseActivity;
import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;

/** Fragment Activity for the Extreme Battery Saver Settings. */
public final class ExtremeBatterySaverSettingsFragmentActivity
    extends CollapsingToolbarBaseActivity {

  private static final String TAG = "EBSSettingsActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.base_settings_activity);

    // Checking for saved state keeps a rotation or a process restore from logging the click again
    // or replacing the restored fragment.
    if (savedInstanceState == null) {
      String source = getIntent().getStringExtra("extra_source");
      // A launch without the extra is only logged, and the fragment is still shown.
      if (source == null) {
        Log.d(TAG, "Source is null");
      } else {
        switch (source) {
          case "source_ask":
            WestworldLogger.logFlipendoUIElementAction(
                PixelAtoms.FlipendoUIElementAction.UIElement.NOTIFICATION_ASK_TO_ENABLE,
                PixelAtoms.FlipendoUIElementAction.Action.MANAGE_SETTINGS_CLICKED);
            // Closes system dialogs such as the notification shade.
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            break;
          case "source_turned_on":
            WestworldLogger.logFlipendoUIElementAction(
                PixelAtoms.FlipendoUIElementAction.UIElement.NOTIFICATION_MODE_ENABLED,
                PixelAtoms.FlipendoUIElementAction.Action.NOTIFICATION_CLICKED);
            break;
          default:
            Log.w(TAG, "Unknown source " + source);
        }
      }

      // commitNow adds the fragment synchronously, so it is in place before onCreate returns.
      getSupportFragmentManager()
          .beginTransaction()
          .replace(
              R.id.settings_activity_fragment_container,
              new ExtremeBatterySaverSettingsPreferenceFragment())
          .commitNow();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow acts as back, and the item is still passed on to the superclass.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}

/*
 * Hosts the onboarding flow. On first creation it logs the intro as shown and installs
 * OnboardingIntroductionFragment. On every resume it closes the whole task with a toast if Battery
 * Saver is off, and both fragments run the same check before each step. getPendingIntent lets
 * notifications launch it.
 */
package com.google.android.flipendo.onboarding;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.Action;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.UIElement;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;

public final class OnboardingActivity extends FragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.base_settings_activity);

    // On recreation the fragment manager restores the current step, possibly the allow-apps page,
    // so replacing it here would reset the flow and log SHOWN again.
    if (savedInstanceState == null) {
      WestworldLogger.logFlipendoUIElementAction(UIElement.ONBOARDING_INTRO, Action.SHOWN);
      getSupportFragmentManager()
          .beginTransaction()
          .replace(
              R.id.settings_activity_fragment_container, new OnboardingIntroductionFragment())
          .commitNow();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    exitIfBatterySaverDisabled();
  }

  /**
   * Returns true after finishing, so callers know to stop their own click handling.
   */
  boolean exitIfBatterySaverDisabled() {
    if (!getSystemService(PowerManager.class).isPowerSaveMode()) {
      Toast.makeText(getApplicationContext(), R.string.onboarding_batter_saver_disabled_toast,
          Toast.LENGTH_SHORT).show();

      finishAndRemoveTask();
      return true;
    }
    return false;
  }

  public static PendingIntent getPendingIntent(Context context) {
    Context applicationContext = context.getApplicationContext();
    Intent intent = new Intent(applicationContext, OnboardingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // With the fixed request code 0 and FLAG_UPDATE_CURRENT, every call yields the same
    // PendingIntent, refreshed with this intent.
    return PendingIntent.getActivity(applicationContext, 0, intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
  }
}

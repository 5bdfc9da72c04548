package com.google.android.flipendo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.Action;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.UIElement;
import android.os.Bundle;

import com.android.settingslib.HelpUtils;
import com.google.android.flipendo.logging.WestworldLogger;

public final class EducationScreenActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A relaunch from Recents carries this flag; the task is closed so the screen does not
    // reappear from history.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
      finishAndRemoveTask();
      return;
    }

    setContentView(R.layout.education_activity);

    // Tapping anywhere on the container dismisses the screen without logging an action.
    findViewById(R.id.container).setOnClickListener(view -> finish());

    // Opens the help page, as the settings screen's footer does; request code 0 is not read back.
    findViewById(R.id.learn_more_button).setOnClickListener(view -> {
      log(Action.LEARN_MORE_CLICKED);
      startActivityForResult(
          HelpUtils.getHelpIntent(this, getString(R.string.savings_mode_link), ""), 0);
    });

    // Only the OK button logs GOT_IT_CLICKED; the container tap and Back log nothing.
    findViewById(R.id.ok_button).setOnClickListener(view -> {
      log(Action.GOT_IT_CLICKED);
      finish();
    });

    // Logged once per onCreate, including recreation after a configuration change.
    log(Action.SHOWN);
  }

  private void log(Action action) {
    WestworldLogger.logFlipendoUIElementAction(UIElement.EDUCATION_FLOW, action);
  }
}

/*
 * Opens the education screen with the flags onboarding uses and checks how it closes. OK, or a tap
 * on the container, finishes it. Learn more starts a view intent for the savings_mode_link string
 * and leaves the screen open. A relaunch from recents finishes it during setup. Each test builds a
 * fresh activity through open, which runs Robolectric's full setup lifecycle.
 */
package com.google.android.flipendo;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.flipendo.testing.AppSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The education screen, opened as onboarding's "Turn on" opens it. */
@RunWith(RobolectricTestRunner.class)
public final class EducationScreenActivityTest {

  private Application mApplication;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApplication = RuntimeEnvironment.getApplication();
  }

  @Test
  public void okOrATapOutsideTheButtons_closesIt() {
    // Two separate activities are opened, because the first is already finishing after its click.
    EducationScreenActivity viaOk = open(0);
    viaOk.findViewById(R.id.ok_button).performClick();
    assertThat(viaOk.isFinishing()).isTrue();

    EducationScreenActivity viaTap = open(0);
    viaTap.findViewById(R.id.container).performClick();
    assertThat(viaTap.isFinishing()).isTrue();
  }

  @Test
  public void learnMore_opensTheHelpPage() {
    EducationScreenActivity activity = open(0);

    activity.findViewById(R.id.learn_more_button).performClick();

    ShadowActivity.IntentForResult started =
        shadowOf(activity).getNextStartedActivityForResult();
    assertThat(started.intent.getAction()).isEqualTo(Intent.ACTION_VIEW);
    assertThat(started.intent.getData())
        .isEqualTo(Uri.parse(mApplication.getString(R.string.savings_mode_link)));
    // Unlike OK, Learn more leaves the screen open.
    assertThat(activity.isFinishing()).isFalse();
  }

  @Test
  public void relaunchedFromRecents_closesItself() {
    // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is the only extra flag. The screen is finishing right
    // after setup, with no click.
    assertThat(open(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY).isFinishing()).isTrue();
  }

  private EducationScreenActivity open(int extraFlags) {
    // extraFlags is ORed into the base set, so passing 0 opens the screen exactly as onboarding
    // does.
    Intent intent =
        new Intent(mApplication, EducationScreenActivity.class)
            .setFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | extraFlags);
    return Robolectric.buildActivity(EducationScreenActivity.class, intent).setup().get();
  }
}

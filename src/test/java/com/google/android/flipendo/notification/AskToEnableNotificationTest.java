/*
 * Robolectric tests checking that AskToEnableNotification.show posts its notification only once
 * per battery saver session, and that turning power save mode off and on again starts a new
 * session that may post again. setUp resets the app singletons and grants the requested
 * permissions before each test, then keeps the NotificationManager and its shadow. The tests read
 * what was posted through that shadow.
 */
package com.google.android.flipendo.notification;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.PowerManager;

import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The ask-to-enable notification is posted once per battery saver session. */
@RunWith(RobolectricTestRunner.class)
public final class AskToEnableNotificationTest {

  private Application mApp;
  private NotificationManager mNotificationManager;
  private ShadowNotificationManager mNotifications;

  @Before
  public void setUp() throws Exception {
    // Runs first, so that nothing a singleton kept from an earlier test changes what show does
    // here.
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    mNotificationManager = mApp.getSystemService(NotificationManager.class);
    mNotifications = shadowOf(mNotificationManager);
  }

  @Test
  public void showTwiceInOneSession_postsOnce() {
    AskToEnableNotification.show(mApp);
    assertThat(mNotifications.getAllNotifications()).hasSize(1);
    assertThat(
            shadowOf(mNotifications.getNotification(AskToEnableNotification.NOTIFICATION_ID))
                .getContentTitle())
        .isEqualTo("Turn on extreme battery saver?");
    // Cancelling empties the posted list. The empty check below then proves that the second show
    // posted nothing, rather than reposting under the same id.
    mNotificationManager.cancel(AskToEnableNotification.NOTIFICATION_ID);

    AskToEnableNotification.show(mApp);

    assertThat(mNotifications.getAllNotifications()).isEmpty();
  }

  @Test
  public void batterySaverTurningOff_endsTheSession_soTheNextOneAsksAgain() throws Exception {
    PowerManager powerManager = mApp.getSystemService(PowerManager.class);
    powerManager.setPowerSaveModeEnabled(true);
    // Lets the state change from the saver turning on finish before show is called, so the session
    // starts before the first post.
    StateChanges.waitForAll();
    AskToEnableNotification.show(mApp);
    mNotificationManager.cancel(AskToEnableNotification.NOTIFICATION_ID);

    // Turning off and back on, with each change awaited, is what ends the first session and begins
    // a second one.
    powerManager.setPowerSaveModeEnabled(false);
    StateChanges.waitForAll();
    powerManager.setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();
    AskToEnableNotification.show(mApp);

    // Exactly one notification: the first was cancelled above, so this one comes from the second
    // session.
    assertThat(mNotifications.getAllNotifications()).hasSize(1);
  }
}

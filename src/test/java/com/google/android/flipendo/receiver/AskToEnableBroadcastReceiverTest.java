/*
 * A Robolectric test checking that sending the content PendingIntent of the ask-to-enable
 * notification, as a tap does, turns on the measures that ask mode held back. The test sets ask
 * mode, turns battery saver on, confirms nothing was enabled, and posts the notification. It then
 * sends its intent, drains the main looper and the state changes, and expects the measures on and
 * the installed app suspended.
 */
package com.google.android.flipendo.receiver;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.notification.AskToEnableNotification;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping the ask-to-enable notification turns the saver's measures on. */
@RunWith(RobolectricTestRunner.class)
public final class AskToEnableBroadcastReceiverTest {

  private Application mApp;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
    // One launchable app is installed so that the measures turning on can be seen as its
    // suspension.
    TestApps.install(mApp, "com.example.maps", "Maps", 10_001);
  }

  @Test
  public void sendingTheNotificationsPendingIntent_turnsTheMeasuresOn() throws Exception {
    // Ask mode is set before battery saver turns on, so the saver alone does not enable the
    // measures, as the next assertion checks.
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.ASK);
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();
    assertThat(InternalStateController.getInstance(mApp).isFlipendoEnabled()).isFalse();
    AskToEnableNotification.show(mApp);

    // Sends the contentIntent exactly as a tap on the posted notification would.
    shadowOf(mApp.getSystemService(NotificationManager.class))
        .getNotification(AskToEnableNotification.NOTIFICATION_ID)
        .contentIntent
        .send();
    // The main looper is idled first to deliver the broadcast; waitForAll then lets the state
    // change it starts finish.
    shadowOf(Looper.getMainLooper()).idle();
    StateChanges.waitForAll();

    assertThat(InternalStateController.getInstance(mApp).isFlipendoEnabled()).isTrue();
    PackageManager packageManager = mApp.getPackageManager();
    assertThat(packageManager.isPackageSuspended("com.example.maps")).isTrue();
  }
}

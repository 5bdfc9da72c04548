/*
 * Checks that the manifest's Application is FlipendoApplication and that Catalyst can build
 * extreme_battery_saver_screen for it. The screen's prf_essential_apps value is read before and
 * after Maps is allowed. The second read shows that the value follows AllowedAppListManager, not a
 * list taken when the screen was created.
 */
package com.google.android.flipendo;

import static com.google.common.truth.Truth.assertThat;

import android.app.Application;

import com.android.settingslib.metadata.Catalyst;
import com.android.settingslib.metadata.preferencesapi.PreferencesApiScreen;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.testing.AppSingletons;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app starts from its manifest and registers its preference screen with Catalyst. */
@RunWith(RobolectricTestRunner.class)
public final class FlipendoApplicationTest {

  private Application mApplication;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApplication = RuntimeEnvironment.getApplication();
  }

  @Test
  public void start_registersScreen_whoseEssentialAppsFollowTheAllowedApps() throws Exception {
    assertThat(mApplication).isInstanceOf(FlipendoApplication.class);
    PreferencesApiScreen screen =
        (PreferencesApiScreen)
            Catalyst.INSTANCE.createScreen(mApplication, "extreme_battery_saver_screen");

    // Settings is on the list from the start. Maps is added only once it is allowed.
    List<?> before = readEssentialApps(screen);
    assertThat(before).contains("com.android.settings");
    assertThat(before).doesNotContain("com.example.maps");

    AllowedAppListManager.getInstance(mApplication).setAllowedApp("com.example.maps", true);

    assertThat(readEssentialApps(screen)).contains("com.example.maps");
  }

  @Test
  public void createScreen_unknownKey_returnsNull() {
    // An unknown key gives null, not an exception.
    assertThat(Catalyst.INSTANCE.createScreen(mApplication, "no_such_screen")).isNull();
  }

  private List<?> readEssentialApps(PreferencesApiScreen screen) throws InterruptedException {
    // getValue is a suspend function, so it runs through runBlocking with an empty context, which
    // blocks the test thread until the value is ready. The result comes back as an Object and is
    // cast to a raw list.
    return (List<?>)
        BuildersKt.runBlocking(
            EmptyCoroutineContext.INSTANCE,
            (scope, continuation) -> screen.getValue(mApplication, "prf_essential_apps", continuation));
  }
}

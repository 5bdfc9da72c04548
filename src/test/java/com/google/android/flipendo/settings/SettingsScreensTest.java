/*
 * Tests the main extreme battery saver settings screen and the savings mode screen by driving them
 * through the text they show, as a user would. Each test builds an activity with Robolectric and
 * then uses helpers that walk the view tree. shownTexts collects the visible texts in order,
 * summaryOf takes the text after a title, and clickRow climbs from a matching TextView to its list
 * row and clicks it. settle advances the main looper between steps so that posted work and layout
 * run. Assertions then check the stored savings mode, the Settings tile summary fetched through a
 * content provider call, the internal state and package suspension.
 */
package com.google.android.flipendo.settings;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.UserManager;
import android.provider.DeviceConfig;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flipendo.InternalState;
import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.R;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUserManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings screens, started as the manifest declares them and used through their rows. */
@RunWith(RobolectricTestRunner.class)
public final class SettingsScreensTest {

  private Application mApp;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    TestApps.grantRequestedPermissions(mApp);
  }

  /**
   * With no apps allowed, the essential apps summary reads "No apps added". The pause and resume
   * make the screen read the allowed apps again, and the names come out as "Maps and News" even
   * though News was added first.
   */
  @Test
  public void mainScreen_showsModeAndAllowedAppsSummaries() {
    ActivityController<ExtremeBatterySaverSettingsFragmentActivity> controller =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup();

    assertThat(summaryOf(controller.get(), "Savings mode")).isEqualTo("Battery saver only");
    assertThat(summaryOf(controller.get(), "Essential apps")).isEqualTo("No apps added");

    TestApps.install(mApp, "com.example.news", "News", 10101);
    TestApps.install(mApp, "com.example.maps", "Maps", 10102);
    AllowedAppListManager.getInstance(mApp).setAllowedApp("com.example.news", true);
    AllowedAppListManager.getInstance(mApp).setAllowedApp("com.example.maps", true);
    controller.pause().resume();

    assertThat(summaryOf(controller.get(), "Essential apps")).isEqualTo("Maps and News");
  }

  /**
   * Settings is skipped as a required app, the removed package is skipped because it is not
   * installed, and Radio is stored as not allowed. That leaves News, Maps and Music: two are named
   * in alphabetical order and the third is counted as "1 more".
   */
  @Test
  public void allowedAppsSummary_skipsRequiredRemovedAndUncheckedApps_andCountsTheRest() {
    TestApps.install(mApp, "com.example.news", "News", 10101);
    TestApps.install(mApp, "com.example.maps", "Maps", 10102);
    TestApps.install(mApp, "com.example.music", "Music", 10103);
    TestApps.install(mApp, "com.example.radio", "Radio", 10104);
    TestApps.install(mApp, "com.android.settings", "Settings", 10105);
    AllowedAppListManager allowed = AllowedAppListManager.getInstance(mApp);
    for (String pkg : new String[] {
        "com.example.news", "com.example.maps", "com.example.music", "com.android.settings",
        "com.example.removed"}) {
      allowed.setAllowedApp(pkg, true);
    }
    allowed.setAllowedApp("com.example.radio", false);

    Activity main =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup().get();

    assertThat(summaryOf(main, "Essential apps")).isEqualTo("Maps, Music and 1 more");
  }

  @Test
  public void savingsModeRow_opensSavingsModeScreen() {
    Activity main =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup().get();

    clickRow(main, "Savings mode");

    // The intent the row started is reused to build the savings mode screen, as the system would.
    Intent started = shadowOf(main).getNextStartedActivity();
    assertThat(started.getComponent().getClassName())
        .isEqualTo(SavingsModePreferenceActivity.class.getName());
    Activity savingsMode = Robolectric.buildActivity(SavingsModePreferenceActivity.class, started)
        .setup().get();
    assertThat(shownTexts(savingsMode))
        .containsAtLeast("Battery saver only", "Extreme battery saver", "Ask every time")
        .inOrder();
  }

  /**
   * Battery saver is on before any screen opens, so picking a mode applies at once: aggressive
   * suspends Maps and sets ENABLED, and mild reverses both. Each time, the main screen summary and
   * the Settings tile follow the choice.
   */
  @Test
  public void tapAggressiveThenMild_inBatterySaver_turnsMeasuresOnThenOff() throws Exception {
    TestApps.install(mApp, "com.example.maps", "Maps", 10101);
    shadowOf(mApp.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
    SettingsController settings = SettingsController.getInstance(mApp);
    ActivityController<ExtremeBatterySaverSettingsFragmentActivity> main =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup();
    // The main screen is paused while the savings screen is in front, so its resume refreshes the
    // summary.
    main.pause();
    Activity savingsMode =
        Robolectric.buildActivity(SavingsModePreferenceActivity.class).setup().get();

    clickRow(savingsMode, "Extreme battery saver");
    StateChanges.waitForAll();
    main.resume();

    assertThat(settings.getSavedSavingsMode()).isEqualTo(SettingsController.SavingsMode.AGGRESSIVE);
    // The chosen mode is also written to this secure setting as its key string.
    assertThat(Settings.Secure.getString(mApp.getContentResolver(), "extra_automatic_power_save_mode"))
        .isEqualTo("savings_mode_aggressive");
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.ENABLED);
    assertThat(mApp.getPackageManager().isPackageSuspended("com.example.maps")).isTrue();
    assertThat(summaryOf(main.get(), "Savings mode")).isEqualTo("Extreme battery saver");
    assertThat(settingsTileSummary()).isEqualTo("Extreme battery saver");

    main.pause();
    clickRow(savingsMode, "Battery saver only");
    StateChanges.waitForAll();
    main.resume();

    assertThat(settings.getSavedSavingsMode()).isEqualTo(SettingsController.SavingsMode.MILD);
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.DISABLED);
    assertThat(mApp.getPackageManager().isPackageSuspended("com.example.maps")).isFalse();
    assertThat(summaryOf(main.get(), "Savings mode")).isEqualTo("Battery saver only");
    assertThat(settingsTileSummary()).isEqualTo("Battery saver only");
  }

  /**
   * Choosing ask stores ASK and updates the tile, but with battery saver on it neither enables the
   * measures nor suspends Maps.
   */
  @Test
  public void tapAsk_keepsAsk_andChangesNothingInBatterySaver() throws Exception {
    TestApps.install(mApp, "com.example.maps", "Maps", 10101);
    shadowOf(mApp.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
    Activity savingsMode =
        Robolectric.buildActivity(SavingsModePreferenceActivity.class).setup().get();

    clickRow(savingsMode, "Ask every time");
    StateChanges.waitForAll();

    assertThat(SettingsController.getInstance(mApp).getSavedSavingsMode())
        .isEqualTo(SettingsController.SavingsMode.ASK);
    assertThat(settingsTileSummary()).isEqualTo("Ask every time");
    assertThat(InternalStateController.getInstance(mApp).isFlipendoEnabled()).isFalse();
    assertThat(mApp.getPackageManager().isPackageSuspended("com.example.maps")).isFalse();
  }

  @Test
  public void askFlagOff_hidesAskRow_andAStoredAskReadsAsMild() {
    DeviceConfig.setProperty("flipendo", "is_ask_feature_enabled_launch", "false", false);
    // commit writes synchronously, so the stored ask choice exists before the screen and the
    // controller read it.
    SettingsController.getSharedPreferences(mApp)
        .edit()
        .putBoolean("savings_mode_ask", true)
        .commit();

    Activity savingsMode =
        Robolectric.buildActivity(SavingsModePreferenceActivity.class).setup().get();

    assertThat(shownTexts(savingsMode)).doesNotContain("Ask every time");
    assertThat(SettingsController.getInstance(mApp).getSavedSavingsMode())
        .isEqualTo(SettingsController.SavingsMode.MILD);
    assertThat(settingsTileSummary()).isEqualTo("Battery saver only");
  }

  /**
   * The mild row is checked by default. A mode changed while the screen is paused is shown checked
   * after resume, and mild is unchecked.
   */
  @Test
  public void savingsModeScreen_onResume_checksTheModeChangedElsewhere() {
    ActivityController<SavingsModePreferenceActivity> controller =
        Robolectric.buildActivity(SavingsModePreferenceActivity.class).setup();
    assertThat(isChecked(controller.get(), "savings_mode_mild")).isTrue();

    controller.pause();
    SettingsController.getInstance(mApp).setSavingsMode(SettingsController.SavingsMode.AGGRESSIVE);
    controller.resume();

    assertThat(isChecked(controller.get(), "savings_mode_aggressive")).isTrue();
    assertThat(isChecked(controller.get(), "savings_mode_mild")).isFalse();
  }

  /**
   * The switch shows only when a managed profile exists. Each tap flips shouldIgnoreWorkProfile,
   * and once the flag is off, a freshly built screen hides the switch again.
   */
  @Test
  public void workProfileSwitch_showsWithAWorkProfile_andSetsIgnoreWorkProfile() {
    assertThat(mainScreenTexts()).doesNotContain("Keep work profile on");

    ShadowUserManager userManager = shadowOf(mApp.getSystemService(UserManager.class));
    userManager.addProfile(0, 10, "Work", ShadowUserManager.FLAG_MANAGED_PROFILE);
    Activity main =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup().get();
    SettingsController settings = SettingsController.getInstance(mApp);
    assertThat(shownTexts(main)).contains("Keep work profile on");
    assertThat(settings.shouldIgnoreWorkProfile()).isFalse();

    clickRow(main, "Keep work profile on");
    assertThat(settings.shouldIgnoreWorkProfile()).isTrue();

    clickRow(main, "Keep work profile on");
    assertThat(settings.shouldIgnoreWorkProfile()).isFalse();

    DeviceConfig.setProperty("flipendo", "lever_work_profile_enabled_launch", "false", false);
    assertThat(mainScreenTexts()).doesNotContain("Keep work profile on");
  }

  /**
   * The footer link starts ACTION_VIEW with the help page URI.
   */
  @Test
  public void footerLearnMore_opensHelpPage() {
    Activity main =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup().get();

    findText(main.getWindow().getDecorView(), "Learn more about extreme battery saver")
        .performClick();

    Intent started = shadowOf(main).getNextStartedActivity();
    assertThat(started.getAction()).isEqualTo(Intent.ACTION_VIEW);
    assertThat(started.getData())
        .isEqualTo(Uri.parse("https://support.google.com/android?p=extreme_battery_saver"));
  }

  @Test
  public void mainScreen_fromNotifications_acceptsItsSources() {
    // Every source opens the screen, but only source_ask closes system dialogs. Clearing the
    // broadcasts after each pass means the next pass checks only its own.
    for (String source : new String[] {"source_ask", "source_turned_on", "unknown"}) {
      Intent intent = new Intent(mApp, ExtremeBatterySaverSettingsFragmentActivity.class)
          .putExtra("extra_source", source);
      Activity main =
          Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class, intent)
              .setup().get();

      assertThat(shownTexts(main)).contains("Savings mode");
      boolean closedDialogs =
          shadowOf(mApp).getBroadcastIntents().stream()
              .anyMatch(i -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction()));
      assertThat(closedDialogs).isEqualTo(source.equals("source_ask"));
      shadowOf(mApp).clearBroadcastIntents();
    }
  }

  @Test
  public void upButton_closesTheScreen() {
    Activity main =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup().get();

    // The home item is the up button, and it finishes the activity.
    shadowOf(main).clickMenuItem(android.R.id.home);

    assertThat(main.isFinishing()).isTrue();
  }

  /**
   * Builds a fresh screen so that flag and profile changes are read again, then destroys it after
   * taking its texts.
   */
  private List<String> mainScreenTexts() {
    ActivityController<ExtremeBatterySaverSettingsFragmentActivity> controller =
        Robolectric.buildActivity(ExtremeBatterySaverSettingsFragmentActivity.class).setup();
    List<String> texts = shownTexts(controller.get());
    controller.pause().stop().destroy();
    return texts;
  }

  /** The text shown under the given row title. */
  private static String summaryOf(Activity activity, String title) {
    List<String> texts = shownTexts(activity);
    // This relies on a row's summary being the next visible text after its title in view order.
    return texts.get(texts.indexOf(title) + 1);
  }

  /**
   * Calls the app's settings provider the way the Settings tile asks for its summary, and reads
   * the summary from the returned bundle.
   */
  private String settingsTileSummary() {
    Bundle result =
        mApp.getContentResolver()
            .call(Uri.parse("content://com.google.android.flipendo.settings"), "getSummary", null,
                null);
    return result.getString("com.android.settings.summary");
  }

  private static boolean isChecked(Activity activity, String key) {
    PreferenceFragmentCompat fragment =
        (PreferenceFragmentCompat)
            ((FragmentActivity) activity)
                .getSupportFragmentManager()
                .findFragmentById(R.id.settings_activity_fragment_container);
    // Looks the preference up by key in the fragment inside the screen's container.
    return ((TwoStatePreference) fragment.findPreference(key)).isChecked();
  }

  /** Taps the list row that shows the given title. */
  private static void clickRow(Activity activity, String title) {
    // The title TextView is not clickable on its own, so the loop climbs to the view whose parent
    // is the RecyclerView, which is the row that handles clicks.
    View view = findText(activity.getWindow().getDecorView(), title);
    while (!(view.getParent() instanceof RecyclerView)) {
      view = (View) view.getParent();
    }
    view.performClick();
    settle();
  }

  /**
   * settle runs first so the search sees the latest layout; a missing text fails the test with
   * that text in the message.
   */
  private static TextView findText(View root, String text) {
    settle();
    TextView found = findTextIn(root, text);
    if (found == null) {
      throw new AssertionError("Not shown: " + text);
    }
    return found;
  }

  /**
   * Searches depth first and returns the first shown TextView whose text matches exactly.
   */
  private static TextView findTextIn(View root, String text) {
    if (root instanceof TextView && root.isShown()
        && text.equals(((TextView) root).getText().toString())) {
      return (TextView) root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = findTextIn(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The texts on screen, in view order. */
  private static List<String> shownTexts(Activity activity) {
    settle();
    List<String> texts = new ArrayList<>();
    collectTexts(activity.getWindow().getDecorView(), texts);
    return texts;
  }

  /**
   * A hidden view ends the walk for its whole subtree. Texts are added parent first, then each
   * child in order, and empty texts are skipped.
   */
  private static void collectTexts(View view, List<String> texts) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), texts);
      }
    }
  }

  /** Runs the main looper's pending work, including the next frame's layout. */
  private static void settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
  }
}

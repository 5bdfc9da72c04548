/*
 * Robolectric tests of OnboardingActivity, started with FLAG_ACTIVITY_NEW_TASK over four installed
 * apps while battery saver is reported on. The tests go through both steps: an intro with Cancel
 * and Next, then an allow-apps preference screen with a checkbox per app and a Turn on button.
 * They check which apps are preset as required, how checking an app allows and unsuspends it, that
 * Turn on suspends the rest and opens the education screen, and that Cancel or battery saver going
 * off closes the task. Private helpers find views by their exact shown text or walk to the
 * RecyclerView, idling the main looper after each click so the results can be read.
 */
package com.google.android.flipendo.onboarding;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.SuspendDialogInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flipendo.EducationScreenActivity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Onboarding, started as its PendingIntent starts it, on a device in battery saver with four
 * launchable apps (Settings among them, a required app).
 */
@RunWith(RobolectricTestRunner.class)
public final class OnboardingActivityTest {

  /**
   * Package names double as the preference keys that findPreference looks up on the allow-apps
   * screen.
   */
  private static final String SETTINGS = "com.android.settings";
  private static final String MAPS = "com.example.maps";
  private static final String MUSIC = "com.example.music";
  private static final String NEWS = "com.example.news";

  private Application mApplication;
  private PackageManager mPackageManager;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApplication = RuntimeEnvironment.getApplication();
    mPackageManager = mApplication.getPackageManager();
    TestApps.grantRequestedPermissions(mApplication);
    // Settings gets uid 1000, Android's system uid, while the other three get app-range uids.
    TestApps.install(mApplication, SETTINGS, "Settings", 1000);
    TestApps.install(mApplication, MAPS, "Maps", 10101);
    TestApps.install(mApplication, MUSIC, "Music", 10102);
    TestApps.install(mApplication, NEWS, "News", 10103);
    // Battery saver starts on, because the activity closes when it is off (see the resume and
    // Next/Turn on tests).
    setBatterySaver(true);
  }

  @Test
  public void open_showsIntroWithCancelAndNext() {
    OnboardingActivity activity = startOnboarding().get();

    View root = activity.getWindow().getDecorView();
    assertThat(findText(root, "Extreme battery saver")).isNotNull();
    assertThat(findButton(root, "Cancel")).isNotNull();
    assertThat(findButton(root, "Next")).isNotNull();
  }

  @Test
  public void next_listsOneCheckboxPerApp_requiredOnesCheckedAndDisabled() {
    OnboardingActivity activity = startOnboarding().get();

    // Next is required before any checkbox exists: the intro shows no preference screen.
    PreferenceScreen screen = clickNext(activity);

    CheckBoxPreference settings = screen.findPreference(SETTINGS);
    assertThat(settings.isChecked()).isTrue();
    assertThat(settings.isEnabled()).isFalse();
    assertThat(settings.getSummary().toString()).isEqualTo("Always usable");
    for (String app : new String[] {MAPS, MUSIC, NEWS}) {
      CheckBoxPreference preference = screen.findPreference(app);
      assertThat(preference.isChecked()).isFalse();
      assertThat(preference.isEnabled()).isTrue();
    }
    // Description, the four apps in name order, footer.
    assertThat(screen.getPreferenceCount()).isEqualTo(6);
    // Titles sort as Maps, Music, News, Settings, so with the description at index 0, Maps lands
    // at 1 and Settings at 4.
    assertThat(screen.getPreference(1).getTitle().toString()).isEqualTo("Maps");
    assertThat(screen.getPreference(4).getTitle().toString()).isEqualTo("Settings");
    View root = activity.getWindow().getDecorView();
    assertThat(findButton(root, "Turn on")).isNotNull();
    assertThat(findText(root, "Maps")).isNotNull();
  }

  @Test
  public void next_appsTheSystemCannotSuspend_areCheckedAndDisabledWithTheirReason() {
    // Added on top of the four setUp apps, so the list holds six apps here.
    TestApps.install(mApplication, "com.android.vending", "Play Store", 10104);
    TestApps.install(mApplication, "com.example.mdm", "Device policy", 10105);
    // Making the example MDM package device owner is what the test expects to turn its checkbox
    // into a required, disabled one with the "Always usable" summary.
    shadowOf(mApplication.getSystemService(DevicePolicyManager.class))
        .setDeviceOwner(new ComponentName("com.example.mdm", "com.example.mdm.Admin"));

    PreferenceScreen screen = clickNext(startOnboarding().get());

    CheckBoxPreference vending = screen.findPreference("com.android.vending");
    assertThat(vending.isChecked()).isTrue();
    assertThat(vending.isEnabled()).isFalse();
    assertThat(vending.getSummary().toString()).isEqualTo("Needed to update apps");
    CheckBoxPreference mdm = screen.findPreference("com.example.mdm");
    assertThat(mdm.isChecked()).isTrue();
    assertThat(mdm.isEnabled()).isFalse();
    assertThat(mdm.getSummary().toString()).isEqualTo("Always usable");
  }

  @Test
  public void checkApp_storesItAsAllowedAndUnsuspendsIt() throws Exception {
    // Maps starts suspended so the later not-suspended check proves that checking it unsuspended
    // it. The SuspendDialogInfo cast picks one overload of setPackagesSuspended for the null
    // argument.
    mPackageManager.setPackagesSuspended(
        new String[] {MAPS}, true, null, null, (SuspendDialogInfo) null);
    OnboardingActivity activity = startOnboarding().get();
    PreferenceScreen screen = clickNext(activity);

    clickRow(activity, "Maps");

    assertThat(((CheckBoxPreference) screen.findPreference(MAPS)).isChecked()).isTrue();
    assertThat(AllowedAppListManager.getInstance(mApplication).isPackageAllowed(MAPS)).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
  }

  @Test
  public void appAllowedElsewhereWhileOpen_itsCheckboxFollows() {
    PreferenceScreen screen = clickNext(startOnboarding().get());

    // The allowed list is changed outside the activity. Idling the main looper lets any update
    // queued there reach the checkbox before it is read.
    AllowedAppListManager.getInstance(mApplication).setAllowedApp(NEWS, true);
    shadowOf(Looper.getMainLooper()).idle();

    assertThat(((CheckBoxPreference) screen.findPreference(NEWS)).isChecked()).isTrue();
  }

  @Test
  public void turnOn_turnsMeasuresOn_andOpensTheEducationScreen() throws Exception {
    OnboardingActivity activity = startOnboarding().get();
    clickNext(activity);
    // Maps is checked before Turn on, so it must stay unsuspended while Music and News get
    // suspended.
    clickRow(activity, "Maps");

    findButton(activity.getWindow().getDecorView(), "Turn on").performClick();
    // Turning on is applied asynchronously; waiting lets the state and the suspensions settle
    // before they are asserted.
    StateChanges.waitForAll();

    assertThat(InternalStateController.getInstance(mApplication).getState())
        .isEqualTo(InternalState.ENABLED);
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isTrue();
    assertThat(mPackageManager.isPackageSuspended(NEWS)).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MAPS)).isFalse();
    // Settings is required, so it stays usable even though it was never checked.
    assertThat(mPackageManager.isPackageSuspended(SETTINGS)).isFalse();
    Intent education = shadowOf(activity).getNextStartedActivity();
    assertThat(education.getComponent().getClassName())
        .isEqualTo(EducationScreenActivity.class.getName());
    // Masks one flag bit: any non-zero result means the education screen was started as a new
    // task.
    assertThat(education.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK).isNotEqualTo(0);
    assertThat(activity.isFinishing()).isTrue();
  }

  @Test
  public void cancel_onEitherStep_closesTheTask() {
    OnboardingActivity intro = startOnboarding().get();
    findButton(intro.getWindow().getDecorView(), "Cancel").performClick();
    assertThat(intro.isFinishing()).isTrue();

    // A fresh activity is needed, because the first one is already finishing after its Cancel.
    OnboardingActivity allowApps = startOnboarding().get();
    clickNext(allowApps);
    findButton(allowApps.getWindow().getDecorView(), "Cancel").performClick();
    assertThat(allowApps.isFinishing()).isTrue();
    // Cancel on the second step must not go on to the education screen.
    assertThat(shadowOf(allowApps).getNextStartedActivity()).isNull();
  }

  @Test
  public void batterySaverOff_onResume_showsToastAndClosesTheTask() {
    ActivityController<OnboardingActivity> controller = startOnboarding();
    // Pausing first, then turning the saver off, means the change is only seen when resume
    // re-checks it.
    controller.pause();
    setBatterySaver(false);

    controller.resume();

    assertThat(ShadowToast.getTextOfLatestToast())
        .isEqualTo(mApplication.getString(R.string.onboarding_batter_saver_disabled_toast));
    assertThat(controller.get().isFinishing()).isTrue();
  }

  @Test
  public void batterySaverOff_beforeNextOrTurnOn_stopsThere() throws Exception {
    OnboardingActivity intro = startOnboarding().get();
    setBatterySaver(false);
    findButton(intro.getWindow().getDecorView(), "Next").performClick();
    // Lets the work queued by Next run, so the step change, or the close, has happened before the
    // checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertThat(intro.isFinishing()).isTrue();
    // Null because findText skips views that are not shown, so the allow-apps step never became
    // visible.
    assertThat(findButton(intro.getWindow().getDecorView(), "Turn on")).isNull();

    setBatterySaver(true);
    OnboardingActivity allowApps = startOnboarding().get();
    clickNext(allowApps);
    setBatterySaver(false);
    // Clears earlier toasts so the count below counts only what the Turn on press showed.
    ShadowToast.reset();
    findButton(allowApps.getWindow().getDecorView(), "Turn on").performClick();
    StateChanges.waitForAll();

    assertThat(ShadowToast.shownToastCount()).isEqualTo(1);
    assertThat(allowApps.isFinishing()).isTrue();
    assertThat(shadowOf(allowApps).getNextStartedActivity()).isNull();
    // With the saver off, Turn on must neither enable the measures nor suspend unallowed apps such
    // as Music.
    assertThat(InternalStateController.getInstance(mApplication).isFlipendoEnabled()).isFalse();
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isFalse();
  }

  /**
   * setup() drives the activity through create, start and resume, so its views exist when this
   * returns. The controller is returned so a test can pause and resume it later.
   */
  private ActivityController<OnboardingActivity> startOnboarding() {
    Intent intent =
        new Intent(mApplication, OnboardingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return Robolectric.buildActivity(OnboardingActivity.class, intent).setup();
  }

  private void setBatterySaver(boolean on) {
    // Sets only what the shadow PowerManager reports, which the activity sees the next time it
    // checks the mode.
    shadowOf(mApplication.getSystemService(PowerManager.class)).setIsPowerSaveMode(on);
  }

  /** Taps Next on the intro and returns the allow-apps step's preference screen. */
  private static PreferenceScreen clickNext(OnboardingActivity activity) {
    findButton(activity.getWindow().getDecorView(), "Next").performClick();
    // Lets the fragment switch queued by the click run, so the container holds the allow-apps
    // fragment when it is looked up.
    shadowOf(Looper.getMainLooper()).idle();
    OnboardingAllowAppsPreferenceFragment fragment =
        (OnboardingAllowAppsPreferenceFragment)
            activity
                .getSupportFragmentManager()
                .findFragmentById(R.id.settings_activity_fragment_container);
    return fragment.getPreferenceScreen();
  }

  /** Taps the list row showing the given title. */
  private static void clickRow(OnboardingActivity activity, String title) {
    // Only rows the RecyclerView currently has as children are searched, so the wanted row must
    // already be laid out. Otherwise the AssertionError below is thrown.
    RecyclerView list = findList(activity.getWindow().getDecorView());
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (findText(row, title) != null) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("No row shows " + title);
  }

  /**
   * Depth-first search that returns the first RecyclerView met, or null when the tree has none.
   */
  private static RecyclerView findList(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        RecyclerView list = findList(group.getChildAt(i));
        if (list != null) {
          return list;
        }
      }
    }
    return null;
  }

  private static Button findButton(View root, String text) {
    TextView view = findText(root, text);
    // findText returns the first shown match, so a plain TextView with the same text that comes
    // earlier in the tree yields null here, even if a Button shows that text too.
    return view instanceof Button ? (Button) view : null;
  }

  /** Returns the shown TextView (or Button) with exactly this text, or null. */
  private static TextView findText(View view, String text) {
    // A hidden view cuts off its whole subtree, so views on a step that is not shown are never
    // matched.
    if (!view.isShown()) {
      return null;
    }
    // Matches only on exact, case-sensitive equality with the whole text.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}

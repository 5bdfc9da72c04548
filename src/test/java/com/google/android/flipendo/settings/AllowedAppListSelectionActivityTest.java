/*
 * Tests the allowed-apps selection screen under Robolectric with four fake apps, Maps already
 * allowed, and aggressive savings mode plus power save turned on, so the internal state is enabled
 * and other apps are suspended before each test starts. setUp records usage events in mUsageEvents
 * and replaces the usage stats binder service with a proxy that answers from that list. It also
 * registers a provider that returns fixed battery shares, and tearDown puts the saved Robolectric
 * service back. Each test opens the screen with openScreen, reads rows through rows and row, and
 * changes the filter or taps rows. It then drains the main looper with idle before checking row
 * order, suspension and the stored allowed apps.
 */
package com.google.android.flipendo.settings;

import static com.google.common.truth.Truth.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupManager;
import android.app.usage.IUsageStatsManager;
import android.app.usage.UsageEvents;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.DeviceConfig;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flipendo.InternalState;
import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.R;
import com.google.android.flipendo.suspend.AllowedAppListManager;
import com.google.android.flipendo.testing.AppSingletons;
import com.google.android.flipendo.testing.StateChanges;
import com.google.android.flipendo.testing.TestApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The allowed-apps screen, opened as Settings opens it, on a device in the saver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public final class AllowedAppListSelectionActivityTest {

  private static final String SETTINGS = "com.android.settings";
  private static final String MAPS = "com.example.maps";
  private static final String MUSIC = "com.example.music";
  private static final String NEWS = "com.example.news";

  private Application mApp;
  private PackageManager mPackageManager;
  /**
   * Shared by launch, which appends to it, and events, which the proxy reads on every query, so
   * events added after setUp are still seen by the screen when it reloads.
   */
  private final List<UsageEvents.Event> mUsageEvents = new ArrayList<>();
  /**
   * Holds the service Robolectric registered, read before it is overwritten, so tearDown can
   * restore it.
   */
  private Object mRobolectricUsageStatsService;

  @Before
  public void setUp() throws Exception {
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
    mPackageManager = mApp.getPackageManager();
    TestApps.grantRequestedPermissions(mApp);
    TestApps.install(mApp, SETTINGS, "Settings", 10100);
    TestApps.install(mApp, MAPS, "Maps", 10101);
    TestApps.install(mApp, MUSIC, "Music", 10102);
    TestApps.install(mApp, NEWS, "News", 10103);
    // Maps is allowed before the saver turns on, so it starts under "Essential apps".
    AllowedAppListManager.getInstance(mApp).setAllowedApp(MAPS, true);

    // Yesterday News was opened twice and Music once; Music used more of the battery.
    long now = System.currentTimeMillis();
    // Each launch call writes a resume at the given time and a stop 5_000 ms later, so News gets
    // two launches and comes ahead of Music under the default filter.
    launch(NEWS, now - 60_000);
    launch(NEWS, now - 30_000);
    launch(MUSIC, now - 20_000);
    // The first Music stop lands at now - 15_000 and this resume at now - 14_900, only 100 ms
    // apart.
    launch(MUSIC, now - 20_000 + 5_100); // back within 250 ms of leaving: no new launch
    // This must run before addBinderService, which replaces the entry under the same name.
    mRobolectricUsageStatsService = binderServices().get(Context.USAGE_STATS_SERVICE);
    // Usage stats queries from the app now reach usageStatsService, which is backed by
    // mUsageEvents.
    ShadowServiceManager.addBinderService(
        Context.USAGE_STATS_SERVICE, IUsageStatsManager.class, usageStatsService());
    // Queries to this authority are answered by BatteryUsageProvider's fixed rows, which the
    // battery filter and the percentage label read.
    Robolectric.setupContentProvider(
        BatteryUsageProvider.class, "com.google.android.settings.fuelgauge.provider");

    // Aggressive mode together with power save moves the internal state to ENABLED; waitForAll
    // lets that finish, so the tests can assert ENABLED and that Music is suspended.
    SettingsController.getInstance(mApp).setSavingsMode(SettingsController.SavingsMode.AGGRESSIVE);
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();
  }

  /** Robolectric keeps services across tests: the next test gets its own usage stats back. */
  @After
  public void tearDown() throws Exception {
    // The map is static in Robolectric, so without this the proxy would stay registered for later
    // test classes.
    binderServices().put(Context.USAGE_STATS_SERVICE, mRobolectricUsageStatsService);
  }

  /**
   * Under the default filter, News (two launches) comes before Music (one). Filter 1 orders by
   * battery share, with Music at 30.0 ahead of News at 10.0. Tapping an app moves it between the
   * groups, and while the saver runs it also changes suspension.
   */
  @Test
  public void screen_listsAllowedAppsFirst_sortsOthersByFilter_andTapsMoveAndSuspendApps()
      throws Exception {
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.ENABLED);
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isTrue();
    // Settings shows under its own "Extreme battery saver" group and never in "Other apps".
    RecyclerView list = openScreen();

    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "Settings",
        "Other apps", "News", "Music").inOrder();

    selectFilter(list, 1);
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "Settings",
        "Other apps", "Music", "News").inOrder();
    // The provider's 30.0 percentage for Music is shown as "30%".
    assertThat(batteryUsage(list, "Music")).isEqualTo("30%");

    selectFilter(list, 2);
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "Settings",
        "Other apps", "Music", "News").inOrder();
    // The order here matches filter 1, but no battery share is shown on the row.
    assertThat(batteryUsage(list, "Music")).isNull();

    // The count is taken before the tap, so a rise proves that the tap asked for a backup.
    ShadowBackupManager backupManager = shadowOf(new BackupManager(mApp));
    int dataChangedCount = backupManager.getDataChangedCount();
    // With the saver running, allowing Music puts it after Maps under "Essential apps" and lifts
    // its suspension right away.
    tap(list, "Music");
    assertThat(backupManager.getDataChangedCount()).isGreaterThan(dataChangedCount);
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Music", "Extreme battery saver", "Settings",
        "Other apps", "News").inOrder();
    assertThat(AllowedAppListManager.getInstance(mApp).isPackageAllowed(MUSIC)).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isFalse();

    tap(list, "Music");
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "Settings",
        "Other apps", "Music", "News").inOrder();
    assertThat(AllowedAppListManager.getInstance(mApp).isPackageAllowed(MUSIC)).isFalse();
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isTrue();

    // The Settings row stays where it is and Settings stays unsuspended after the tap.
    tap(list, "Settings");
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "Settings",
        "Other apps", "Music", "News").inOrder();
    assertThat(mPackageManager.isPackageSuspended(SETTINGS)).isFalse();
  }

  /**
   * The default dialer is listed next to Settings under the saver's group; a tap leaves it there,
   * and its checkbox is hidden.
   */
  @Test
  public void appThatCannotBeSuspended_isFixedAmongTheEssentialApps() throws Exception {
    shadowOf(mApp.getSystemService(TelecomManager.class)).setDefaultDialerPackage(NEWS);
    RecyclerView list = openScreen();

    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "News", "Settings",
        "Other apps", "Music").inOrder();
    tap(list, "News");
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "News", "Settings",
        "Other apps", "Music").inOrder();
    assertThat(row(list, "News").findViewById(R.id.checkbox_widget).getVisibility())
        .isEqualTo(View.GONE);
  }

  @Test
  public void appsInstalledOrRemovedWhileOpen_joinOrLeaveTheOtherApps() throws Exception {
    RecyclerView list = openScreen();

    TestApps.install(mApp, "com.example.podcasts", "Podcasts", 10104);
    // The event is added after the screen opened; the screen sees it only because events reads
    // mUsageEvents when queried.
    launch("com.example.podcasts", System.currentTimeMillis() - 10_000);
    mApp.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.podcasts"));
    idle();
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "Settings",
        "Other apps", "News", "Music", "Podcasts").inOrder();

    // Music is removed from the package manager before the broadcast, so the reload the broadcast
    // triggers no longer finds it.
    shadowOf(mPackageManager).removePackage(MUSIC);
    mApp.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, MUSIC));
    idle();
    assertThat(rows(list)).containsExactly(
        "Essential apps", "Maps", "Extreme battery saver", "Settings",
        "Other apps", "News", "Podcasts").inOrder();
  }

  /**
   * With power save off, taps only change the stored allowed flags; neither Music nor News is
   * suspended or unsuspended.
   */
  @Test
  public void tapWhileTheSaverIsOff_onlyStoresTheChoice() throws Exception {
    mApp.getSystemService(PowerManager.class).setPowerSaveModeEnabled(false);
    StateChanges.waitForAll();
    RecyclerView list = openScreen();

    tap(list, "Music");
    assertThat(AllowedAppListManager.getInstance(mApp).isPackageAllowed(MUSIC)).isTrue();
    tap(list, "News");
    tap(list, "Music");
    assertThat(AllowedAppListManager.getInstance(mApp).isPackageAllowed(MUSIC)).isFalse();
    assertThat(AllowedAppListManager.getInstance(mApp).isPackageAllowed(NEWS)).isTrue();
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isFalse();
    assertThat(mPackageManager.isPackageSuspended(NEWS)).isFalse();
  }

  /**
   * With the launch flag off, the injection step leaves the screen enabled while the saver runs.
   * After the saver turns off and on again, the screen component is disabled and the state stays
   * DISABLED, with Music unsuspended.
   */
  @Test
  public void flagOff_screenStaysWhileSaverRuns_thenGoesAndSaverStaysOff() throws Exception {
    DeviceConfig.setProperty(
        "flipendo", "flipendo_enabled_launch", "false", /* makeDefault= */ false);
    ComponentName screen = new ComponentName(mApp, AllowedAppListSelectionActivity.class);
    PowerManager powerManager = mApp.getSystemService(PowerManager.class);

    // While the saver runs, the screen stays.
    SettingsInjector.tryToUpdateSettingsInjection(mApp);
    assertThat(mPackageManager.getComponentEnabledSetting(screen))
        .isEqualTo(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);

    powerManager.setPowerSaveModeEnabled(false);
    StateChanges.waitForAll();
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.DISABLED);
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isFalse();

    powerManager.setPowerSaveModeEnabled(true);
    StateChanges.waitForAll();
    assertThat(mPackageManager.getComponentEnabledSetting(screen))
        .isEqualTo(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    assertThat(InternalStateController.getInstance(mApp).getState())
        .isEqualTo(InternalState.DISABLED);
    assertThat(mPackageManager.isPackageSuspended(MUSIC)).isFalse();
  }

  private RecyclerView openScreen() {
    // The action and explicit component match the way Settings opens this screen; setup runs
    // create, start and resume.
    Intent intent =
        new Intent("com.android.settings.action.IA_SETTINGS")
            .setComponent(new ComponentName(mApp, AllowedAppListSelectionActivity.class));
    AllowedAppListSelectionActivity activity =
        Robolectric.buildActivity(AllowedAppListSelectionActivity.class, intent).setup().get();
    // Draining the looper lets the posted list loading finish before the fragment and its rows are
    // read.
    idle();
    PreferenceFragmentCompat fragment =
        (PreferenceFragmentCompat)
            activity
                .getSupportFragmentManager()
                .findFragmentById(R.id.settings_activity_fragment_container);
    return fragment.getListView();
  }

  /** The texts of the list's rows, top to bottom: headers and app names. */
  private static Intent packageIntent(String action, String packageName) {
    return new Intent(action, Uri.fromParts("package", packageName, /* fragment= */ null));
  }

  /**
   * RecyclerView counts only attached children, so only rows that are laid out are read; the tall
   * screen qualifier on the class makes room for every row. Header rows are plain TextViews, while
   * app rows carry their name in android.R.id.title.
   */
  private static List<String> rows(RecyclerView list) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      TextView title =
          row instanceof TextView ? (TextView) row : row.findViewById(android.R.id.title);
      // The group's own title row is empty.
      if (title != null && title.getText().length() > 0) {
        rows.add(title.getText().toString());
      }
    }
    return rows;
  }

  /**
   * Returns the first row whose title matches; if none matches, the error lists every row that is
   * shown, to help diagnosis.
   */
  private static View row(RecyclerView list, String title) {
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      TextView titleView = row.findViewById(android.R.id.title);
      if (titleView != null && titleView.getText().toString().equals(title)) {
        return row;
      }
    }
    throw new AssertionError("No row " + title + " in " + rows(list));
  }

  /** The battery use shown on an app's row, or null when none shows. */
  private static String batteryUsage(RecyclerView list, String title) {
    TextView usage = row(list, title).findViewById(R.id.battery_usage);
    // A hidden label counts as no battery share, whatever text it still holds.
    return usage.getVisibility() == View.VISIBLE ? usage.getText().toString() : null;
  }

  /**
   * The position is the spinner index. Checking it after idle confirms the selection took effect
   * before the rows are read.
   */
  private static void selectFilter(RecyclerView list, int position) {
    Spinner spinner = list.findViewById(R.id.filter_spinner);
    spinner.setSelection(position);
    idle();
    assertThat(spinner.getSelectedItemPosition()).isEqualTo(position);
  }

  private static void tap(RecyclerView list, String title) {
    // Clicks the whole row and then runs the looper, so the group move and any suspension change
    // are done before the next assertion.
    row(list, title).performClick();
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Adds a resume and stop pair 5_000 ms apart, which the screen counts as one use of the package.
   */
  private void launch(String packageName, long timestamp) {
    mUsageEvents.add(
        ShadowUsageStatsManager.EventBuilder.buildEvent()
            .setPackage(packageName)
            .setEventType(UsageEvents.Event.ACTIVITY_RESUMED)
            .setTimeStamp(timestamp)
            .build());
    mUsageEvents.add(
        ShadowUsageStatsManager.EventBuilder.buildEvent()
            .setPackage(packageName)
            .setEventType(UsageEvents.Event.ACTIVITY_STOPPED)
            .setTimeStamp(timestamp + 5_000)
            .build());
  }

  /**
   * binderServices is a private static field of Robolectric's ServiceManager shadow, read by
   * reflection; get(null) works because it is static.
   */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> binderServices() throws ReflectiveOperationException {
    Field field = ShadowServiceManager.class.getDeclaredField("binderServices");
    field.setAccessible(true);
    return (Map<String, Object>) field.get(null);
  }

  /** The system's usage stats service, answering with the events recorded above. */
  private IUsageStatsManager usageStatsService() {
    // The proxy answers only two methods. queryEventsForUser returns every event, and
    // queryEventsForPackageForUser filters by the package name in args[3]. Any other call throws,
    // so an unexpected query fails the test.
    return (IUsageStatsManager)
        Proxy.newProxyInstance(
            IUsageStatsManager.class.getClassLoader(),
            new Class<?>[] {IUsageStatsManager.class},
            (proxy, method, args) -> {
              switch (method.getName()) {
                case "queryEventsForUser":
                  return events(null);
                case "queryEventsForPackageForUser":
                  return events((String) args[3]);
                default:
                  throw new UnsupportedOperationException(method.getName());
              }
            });
  }

  /**
   * A null packageName keeps every event. The package array is built in the same pass, one entry
   * for each kept event.
   */
  private UsageEvents events(String packageName) {
    List<UsageEvents.Event> events = new ArrayList<>();
    List<String> packages = new ArrayList<>();
    for (UsageEvents.Event event : mUsageEvents) {
      if (packageName == null || packageName.equals(event.getPackageName())) {
        events.add(event);
        packages.add(event.getPackageName());
      }
    }
    return new UsageEvents(events, packages.toArray(new String[0]));
  }

  /** Settings' battery usage provider: per-app shares of the battery of the last day. */
  public static final class BatteryUsageProvider extends ContentProvider {
    /**
     * Nothing needs setting up; returning true marks the provider as loaded.
     */
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(
        Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      // Every query returns the same two rows, whatever the uri, projection or selection; userId 0
      // is the default user in Robolectric.
      MatrixCursor cursor =
          new MatrixCursor(
              new String[] {
                "userId", "packageName", "percentage", "foregroundElapsedTime",
                "backgroundElapsedTime"
              });
      // Music is given the larger share (30.0 against 10.0) and more foreground time, so the
      // battery filter puts Music ahead of News.
      cursor.addRow(new Object[] {0L, MUSIC, 30.0d, 600_000L, 60_000L});
      cursor.addRow(new Object[] {0L, NEWS, 10.0d, 300_000L, 0L});
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}

/*
 * Checks the Settings tile summary by taking the same route Settings takes. It reads the
 * summary_uri meta-data from the activity registered as the tile and calls the content provider at
 * that URI, using the URI's last path segment as the method name. It then reads the summary string
 * from the returned Bundle. Two tests set the savings mode, one through SettingsController and one
 * through the DeviceConfig launch default, and both expect the aggressive mode's title. A third
 * checks that an unknown method name gets a null answer.
 */
package com.google.android.flipendo.settings;

import static com.google.common.truth.Truth.assertThat;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DeviceConfig;

import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.android.flipendo.testing.AppSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Settings tile's summary, read the way Settings reads it: from the tile's summary_uri. */
@RunWith(RobolectricTestRunner.class)
public final class SettingsSummaryContentProviderTest {

  private Application mApp;

  @Before
  public void setUp() throws Exception {
    // Singletons are cleared before the new Application is fetched, so SettingsController is
    // rebuilt against this test's context and not a previous test's.
    AppSingletons.reset();
    mApp = RuntimeEnvironment.getApplication();
  }

  @Test
  public void tileSummaryUri_answersTheSavedModesTitle() throws Exception {
    SettingsController.getInstance(mApp).setSavingsMode(SavingsMode.AGGRESSIVE);

    assertThat(tileSummary()).isEqualTo("Extreme battery saver");
  }

  @Test
  public void summary_beforeTheUserChoosesAMode_isTheDefaultModeFlagsTitle() throws Exception {
    // No mode is chosen in this test, so the summary can only come from this flag. The trailing
    // false is DeviceConfig's makeDefault argument.
    DeviceConfig.setProperty("flipendo", "default_savings_mode_launch", "aggressive", false);

    assertThat(tileSummary()).isEqualTo("Extreme battery saver");
  }

  @Test
  public void unknownMethod_answersNull() {
    // This calls the provider's authority directly with a method it does not handle. The test
    // requires a null Bundle, not an empty one and not an exception.
    assertThat(
            mApp.getContentResolver()
                .call(Uri.parse("content://com.google.android.flipendo.settings"), "x", null, null))
        .isNull();
  }

  private String tileSummary() throws Exception {
    ActivityInfo tile =
        mApp.getPackageManager()
            .getActivityInfo(
                new ComponentName(mApp, AllowedAppListSelectionActivity.class),
                PackageManager.GET_META_DATA);
    // The summary URI comes from the tile's own meta-data, so a change to the manifest entry is
    // caught here too.
    Uri uri = Uri.parse(tile.metaData.getString("com.android.settings.summary_uri"));
    // The method name passed to call is the URI's last path segment, the same pairing the provider
    // is expected to answer to.
    Bundle bundle = mApp.getContentResolver().call(uri, uri.getLastPathSegment(), null, null);
    // The answer is read under the key Settings reads. A null Bundle here would throw and fail the
    // test.
    return bundle.getString("com.android.settings.summary");
  }
}

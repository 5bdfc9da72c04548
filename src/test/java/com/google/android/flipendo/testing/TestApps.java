package com.google.android.flipendo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps with a launcher activity in Robolectric's package manager. */
public final class TestApps {

  private TestApps() {}

  /** Grants the app the permissions its manifest asks for, as a system image does for it. */
  public static void grantRequestedPermissions(Application application) throws Exception {
    String[] permissions =
        application
            .getPackageManager()
            .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS)
            .requestedPermissions;
    shadowOf(application).grantPermissions(permissions);
  }

  /** Installs a launchable app; each app needs its own uid, as the allowed-apps list keys by it. */
  public static void install(Context context, String packageName, String label, int uid) {
    ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
    ApplicationInfo applicationInfo = new ApplicationInfo();
    applicationInfo.packageName = packageName;
    applicationInfo.nonLocalizedLabel = label;
    applicationInfo.uid = uid;
    applicationInfo.enabled = true;
    PackageInfo packageInfo = new PackageInfo();
    packageInfo.packageName = packageName;
    packageInfo.applicationInfo = applicationInfo;
    packageManager.installPackage(packageInfo);

    ResolveInfo resolveInfo = new ResolveInfo();
    resolveInfo.activityInfo = new ActivityInfo();
    resolveInfo.activityInfo.packageName = packageName;
    resolveInfo.activityInfo.name = packageName + ".MainActivity";
    resolveInfo.activityInfo.applicationInfo = applicationInfo;
    Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    packageManager.addResolveInfoForIntent(launcherIntent, resolveInfo);
    packageManager.addResolveInfoForIntent(
        new Intent(launcherIntent).setPackage(packageName), resolveInfo);
  }
}

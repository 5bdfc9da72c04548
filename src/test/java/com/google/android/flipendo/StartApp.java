/*
 * Not a check but a runner. It builds a small device state, then goes through every activity in
 * the app's own package info. For each one it starts the activity with setup, drains the main
 * looper and prints every visible, non-empty text in the view tree. Only under native graphics
 * does it also draw the decor view to a PNG. It then pauses, stops and destroys that activity
 * before starting the next. Nothing is asserted: the run fails only if an activity's class cannot
 * be loaded or an activity throws.
 */
package com.google.android.flipendo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flipendo.testing.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (`mvn test -Dstart`): Robolectric creates the Application from the
 * manifest, then each activity the manifest declares is started and its texts are printed. Where
 * Robolectric's native graphics exist, a PNG of each screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartApp {

  @Test
  public void start() throws Exception {
    Application application = RuntimeEnvironment.getApplication();
    System.out.println("Started " + application.getClass().getName());
    TestApps.grantRequestedPermissions(application);

    // A device with a few apps, in battery saver (onboarding closes itself without it).
    TestApps.install(application, "com.example.maps", "Maps", 10101);
    TestApps.install(application, "com.example.music", "Music", 10102);
    TestApps.install(application, "com.example.news", "News", 10103);
    shadowOf(application.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);

    // Any other graphics mode, or no property at all, skips the PNGs. The text dump runs either
    // way.
    boolean drawPngs = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
    File screens = new File("target/screens");
    screens.mkdirs();
    // GET_ACTIVITIES fills activities with the ones declared in the manifest, so a newly declared
    // activity is started here with no change to this code.
    ActivityInfo[] activities =
        application
            .getPackageManager()
            .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES)
            .activities;
    for (ActivityInfo activityInfo : activities) {
      Class<? extends Activity> activityClass =
          Class.forName(activityInfo.name).asSubclass(Activity.class);
      ActivityController<? extends Activity> controller =
          Robolectric.buildActivity(activityClass).setup();
      // Idling runs work posted during setup before the tree is read.
      shadowOf(Looper.getMainLooper()).idle();
      View root = controller.get().getWindow().getDecorView();
      System.out.println("\n== " + activityInfo.name);
      printTexts(root);
      if (drawPngs) {
        File png = new File(screens, activityClass.getSimpleName() + ".png");
        writePng(root, png);
        System.out.println("   (screen: " + png + ")");
      }
      controller.pause().stop().destroy();
    }
  }

  private static void printTexts(View view) {
    // A view that is not shown is skipped together with its whole subtree.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("   " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }

  private static void writePng(View root, File file) throws Exception {
    // The bitmap takes the decor view's laid-out size. For PNG, the quality value of 100 is
    // ignored because the format is lossless.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}

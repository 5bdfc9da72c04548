package com.google.android.flipendo.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric runs every test in one class loader, with a new Application each time: the app's
 * singletons are cleared before each test so that none keeps the previous test's context.
 */
public final class AppSingletons {

  private static final String[] CLASSES = {
    "com.google.android.flipendo.BatterySaverManager",
    "com.google.android.flipendo.BatterySaverPolicyManager",
    "com.google.android.flipendo.InternalStateController",
    "com.google.android.flipendo.appactivity.AppActivityManager",
    "com.google.android.flipendo.backup.BackupManagerWrapper",
    "com.google.android.flipendo.levers.SettingsLevers",
    "com.google.android.flipendo.settings.SettingsController",
    "com.google.android.flipendo.suspend.AllowedAppListManager",
    "com.google.android.flipendo.suspend.AppColorManager",
    "com.google.android.flipendo.suspend.AppListFetcher",
    "com.google.android.flipendo.suspend.SuspensionManager",
    "com.google.android.flipendo.workprofile.WorkProfileManagerImpl",
  };

  private AppSingletons() {}

  /** Sets every static singleton field of the app's classes back to null. */
  public static void reset() throws ReflectiveOperationException {
    for (String className : CLASSES) {
      Class<?> clazz = Class.forName(className);
      for (Field field : clazz.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers)
            && !Modifier.isFinal(modifiers)
            && (field.getName().equals("sInstance") || field.getName().startsWith("sSingleton"))) {
          field.setAccessible(true);
          field.set(null, null);
        }
      }
    }
  }
}

/*
 * Turns Flipendo events into vendor atoms and sends them to the IStats system service. Each log
 * method fills its values by position as ints or longs under a fixed atom id through
 * createVendorAtomWithValues. Some methods also mark the first value as a UID, and then
 * reportVendorAtom sends the atom. The methods that take a package skip side-loaded apps and drop
 * the event if the package can't be found. storeFlipendoSavingsMode writes a Secure setting
 * instead of sending an atom.
 */
package com.google.android.flipendo.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.frameworks.stats.Annotation;
import android.frameworks.stats.AnnotationSet;
import android.frameworks.stats.AnnotationValue;
import android.frameworks.stats.IStats;
import android.frameworks.stats.VendorAtom;
import android.frameworks.stats.VendorAtomValue;
import android.hardware.google.pixel.vendor.PixelAtoms;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.utils.DeviceConfigUtils;

import java.util.Optional;

/**
 * Custom AOSP stats logging module that lets you log to the {@link IStats} system service (e.g.
 * vendor atoms).
 */
public abstract class WestworldLogger {
  /** Represents all possible types of cases for when Flipendo is enabled. */
  public enum FlipendoEnabledType {
    BOOT_COMPLETED,
    NORMAL
  }

  /**
   * The state records the value after the change; the type is mapped onto the atom's own enum.
   */
  public static void logFlipendoEnabledAtom(boolean isEnabled, FlipendoEnabledType type) {
    // Atom state represents the post value of Flipendo.
    PixelAtoms.FlipendoEnabled.State state =
        isEnabled ? PixelAtoms.FlipendoEnabled.State.ON : PixelAtoms.FlipendoEnabled.State.OFF;

    PixelAtoms.FlipendoEnabled.Type flipendoType;
    switch (type) {
      case BOOT_COMPLETED:
        flipendoType = PixelAtoms.FlipendoEnabled.Type.BOOT_COMPLETED;
        break;
      case NORMAL:
        flipendoType = PixelAtoms.FlipendoEnabled.Type.NORMAL;
        break;
      // Reached only if FlipendoEnabledType gains a constant that this switch doesn't handle,
      // which is then logged as UNKNOWN_TYPE rather than failing.
      default:
        flipendoType = PixelAtoms.FlipendoEnabled.Type.UNKNOWN_TYPE;
    }

    // Values are positional: the state comes first, then the type.
    reportVendorAtom(
        createVendorAtomWithValues(
            100032,
            createVendorAtomIntValue(state.getNumber()),
            createVendorAtomIntValue(flipendoType.getNumber())));
  }

  /**
   * true is sent as 1 and false as 2.
   */
  public static void logWorkProfilePreferenceChange(boolean isEnabled) {
    reportVendorAtom(
        createVendorAtomWithValues(
            100048,
            createVendorAtomIntValue(isEnabled ? 1 : 2)));
  }

  /**
   * userType is passed through unchanged as the third value. A package that can't be found is
   * logged as an error and nothing is sent.
   */
  public static void logFlipendoEssentialAppsChange(
          boolean enabled, String packageName, Context context, int userType) {
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
      if (isSideLoaded(appInfo, context)) {
        Log.i("WestworldLogger", "Not logging side-loaded app: " + packageName);
        return;
      }

      PixelAtoms.FlipendoEssentialAppsChange.Type type =
              enabled
                      ? PixelAtoms.FlipendoEssentialAppsChange.Type.WHITELISTED
                      : PixelAtoms.FlipendoEssentialAppsChange.Type.NOT_WHITELISTED;

      VendorAtom vendorAtom =
              createVendorAtomWithValues(
                      100033,
                      createVendorAtomIntValue(appInfo.uid),
                      createVendorAtomIntValue(type.getNumber()),
                      createVendorAtomIntValue(userType));

      // The uid is value 0, so the annotation points at index 0; if the order of the values
      // changes, this index must change with it.
      vendorAtom.valuesAnnotations =
              new AnnotationSet[] {createVendorAtomUidAnnotation(/* valueIndex= */ 0)};

      reportVendorAtom(vendorAtom);
    } catch (PackageManager.NameNotFoundException nnfe) {
      Log.e(
              "WestworldLogger",
              "Can't find " + packageName + " package info. Essential app change isn't logged.",
              nnfe);
    }
  }

  public static void logFlipendoAppUnsuspended(
          String packageName,
          Context context,
          PixelAtoms.FlipendoAppUnsuspended.Type unsuspensionType) {
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
      if (isSideLoaded(appInfo, context)) {
        Log.i("WestworldLogger", "Not logging side-loaded app: " + packageName);
        return;
      }
      // The resuspend delay is converted from minutes to seconds, so 30 minutes is sent as 1800.
      VendorAtom vendorAtom =
              createVendorAtomWithValues(
                      100035,
                      createVendorAtomIntValue(appInfo.uid),
                      createVendorAtomIntValue(DeviceConfigUtils.getResuspendDelayMinutes() * 60),
                      createVendorAtomIntValue(unsuspensionType.getNumber()));
      vendorAtom.valuesAnnotations =
              new AnnotationSet[] {createVendorAtomUidAnnotation(/* valueIndex= */ 0)};
      reportVendorAtom(vendorAtom);
    } catch (PackageManager.NameNotFoundException nnfe) {
      Log.e(
              "WestworldLogger",
              "Can't find " + packageName + " package info. Unsuspension isn't logged.",
              nnfe);
    }
  }

  public static void logWorkProfileTurnedOff(
          PixelAtoms.FlipendoWorkProfileTurnedOff.Type turnedOffType) {
    reportVendorAtom(
            createVendorAtomWithValues(
                    100049,
                    createVendorAtomIntValue(turnedOffType.getNumber())));
  }

  public static void logFlipendoUIElementAction(
          PixelAtoms.FlipendoUIElementAction.UIElement uiElement,
          PixelAtoms.FlipendoUIElementAction.Action action) {
    reportVendorAtom(
            createVendorAtomWithValues(
                    100041,
                    createVendorAtomIntValue(uiElement.getNumber()),
                    createVendorAtomIntValue(action.getNumber())));
  }

  /**
   * elapsedTime is sent as a long exactly as given, with no unit conversion.
   */
  public static void logFlipendoUpdateTimeElapsed(boolean enabled, long elapsedTime) {
    PixelAtoms.FlipendoUpdateTimeElapsed.Type type =
            enabled
                    ? PixelAtoms.FlipendoUpdateTimeElapsed.Type.ENABLED
                    : PixelAtoms.FlipendoUpdateTimeElapsed.Type.DISABLED;
    reportVendorAtom(
            createVendorAtomWithValues(
                    100043,
                    createVendorAtomIntValue(type.getNumber()),
                    createVendorAtomLongValue(elapsedTime)));
  }

  /** Logs the savings mode the user picked: 1 mild, 2 aggressive, 3 ask (0 stays unknown). */
  public static void logFlipendoSavingsTypeChange(SettingsController.SavingsMode mode) {
    // Relies on the declaration order of SavingsMode, because reordering its constants changes the
    // numbers that are logged.
    reportVendorAtom(
            createVendorAtomWithValues(
                    100034,
                    createVendorAtomIntValue(mode.ordinal() + 1)));
  }

  /**
   * Stores the mode's key string in a Secure setting; this needs permission to write secure
   * settings.
   */
  public static void storeFlipendoSavingsMode(Context context,
          SettingsController.SavingsMode mode) {
    Settings.Secure.putString(
            context.getContentResolver(),
            "extra_automatic_power_save_mode",
            mode.getKeyString(context));
  }

  private static VendorAtomValue createVendorAtomIntValue(int value) {
    VendorAtomValue atomValue = new VendorAtomValue();
    atomValue.setIntValue(value);
    return atomValue;
  }

  private static VendorAtomValue createVendorAtomLongValue(long value) {
    VendorAtomValue atomValue = new VendorAtomValue();
    atomValue.setLongValue(value);
    return atomValue;
  }

  /**
   * The reverse domain name is left empty, and the varargs array itself becomes the atom's values,
   * so the order of the arguments sets each value's position.
   */
  private static VendorAtom createVendorAtomWithValues(int atomId, VendorAtomValue... values) {
    VendorAtom vendorAtom = new VendorAtom();
    vendorAtom.reverseDomainName = "";
    vendorAtom.atomId = atomId;
    vendorAtom.values = values;
    return vendorAtom;
  }

  /**
   * Builds an annotation set that tags a single value, chosen by its index, as a UID.
   */
  private static android.frameworks.stats.AnnotationSet createVendorAtomUidAnnotation(
          int valueIndex) {
    android.frameworks.stats.AnnotationSet annotationSet =
            new android.frameworks.stats.AnnotationSet();
    annotationSet.valueIndex = valueIndex;
    Annotation uidAnnotation = new Annotation();
    // Annotation id 1 marks the value at valueIndex as a UID.
    uidAnnotation.annotationId = 1;
    uidAnnotation.value = AnnotationValue.boolValue(true);
    annotationSet.annotations = new Annotation[] {uidAnnotation};
    return annotationSet;
  }

  /**
   * Connects to the service again on every report. If the service isn't declared, the atom is
   * dropped. RemoteException, SecurityException and any other exception are logged and not
   * rethrown, so a logging failure never reaches the caller.
   */
  private static void reportVendorAtom(VendorAtom atom) {
    try {
      Optional<IStats> istatsService = tryConnectingToStatsService();
      if (istatsService.isPresent()) {
        istatsService.get().reportVendorAtom(atom);
      }
    } catch (RemoteException e) {
      Log.e("WestworldLogger", "Failed to log atom to IStats service", e);
    } catch (SecurityException e) {
      Log.e("WestworldLogger", "Failed to connect to IStats service", e);
    } catch (Exception e) {
      Log.e("WestworldLogger", "Failed to log atom to IStats service", e);
    }
  }

  /** Tries to connect to the IStats system service. */
  private static Optional<IStats> tryConnectingToStatsService() {
    String IStats_DEFAULT_NAME = IStats.DESCRIPTOR + "/default";
    // Checking the declaration first avoids waiting on a service that the device doesn't declare.
    boolean isRegisteredToServiceManager = ServiceManager.isDeclared(IStats_DEFAULT_NAME);
    if (!isRegisteredToServiceManager) {
      Log.e("WestworldLogger", "IStats is not registered");
      return Optional.empty();
    }
    // asInterface returns null for a null binder, which ofNullable turns into an empty Optional.
    return Optional.ofNullable(
            IStats.Stub.asInterface(ServiceManager.waitForDeclaredService(IStats_DEFAULT_NAME)));
  }

  /**
   * Returns true only for a non-system app whose installer isn't the Play Store package. An app
   * with no recorded installer gives null, which doesn't match, so it is treated as side-loaded.
   */
  private static boolean isSideLoaded(ApplicationInfo appInfo, Context context) {
    // System apps are never considered side-loaded.
    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
      return false;
    }
    PackageManager pm = context.getPackageManager();
    String initiatingPackageName;
    try {
      initiatingPackageName = pm.getInstallerPackageName(appInfo.packageName);
    } catch (IllegalArgumentException iae) {
      // The package isn't installed, so its source is unknown; treat it as not side-loaded.
      return false;
    }
    // Apps not installed by the Play Store count as side-loaded.
    return (!"com.android.vending".equals(initiatingPackageName));
  }
}

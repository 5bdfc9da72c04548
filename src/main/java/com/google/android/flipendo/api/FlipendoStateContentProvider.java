/*
 * Lets other apps control battery saving through ContentProvider.call, which first checks the
 * method name against a fixed set, then checks the calling package, and then hands off to one
 * private handler per method. The handlers work through the BatterySaverManager,
 * SettingsController and InternalStateController singletons, each fetched from getContext() on
 * every call. Each handler returns Bundle.EMPTY except the state query, which returns two
 * booleans. query, getType, insert, delete and update all throw UnsupportedOperationException, so
 * call is the only working entry point.
 */
package com.google.android.flipendo.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.android.settingslib.fuelgauge.BatterySaverUtils;
import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsController.SavingsMode;
import com.google.common.collect.ImmutableSet;

import java.security.AccessControlException;
import java.util.Set;

/** Content Provider implementation. This allows for IPC between other application. */
public class FlipendoStateContentProvider extends ContentProvider {

  private static final String TAG = "FlipendoStateCP";

  /** Method is used to get status of flipendo, enabled or not. */
  private static final String GET_FLIPENDO_STATE_METHOD = "get_flipendo_state";

  /** Method used to set forced flip value. */
  private static final String FORCE_ENABLE_FLIPENDO_METHOD = "force_enable_flipendo_method";

  /** The integer key used to pass the target flipendo mode to the update flipendo mode method. */
  private static final String UPDATE_FLIPENDO_MODE_KEY = "update_flipendo_mode";

  /** Method used to update flipendo mode. */
  private static final String UPDATE_FLIPENDO_MODE_METHOD = "update_flipendo_mode_method";

  /** Method used to enable or disable Terminator mode. */
  private static final String UPDATE_TERMINATOR_MODE_METHOD = "update_terminator_mode_method";

  /** Key used to turn Terminator mode on/off. */
  private static final String ENABLE_TERMINATOR_KEY = "enable_terminator";

  /** Keys used to indicate flipendo state. */
  private static final String FLIPENDO_STATE_KEY = "flipendo_state";

  /** Key used to include the Flipendo's SavingsMode in its state Bundle. */
  private static final String FLIPENDO_IS_AGGRESSIVE = "is_flipendo_aggressive";

  /**
   * Only these four method names get past the first check in call; any other name makes call
   * throw.
   */
  private static final Set AVAILABLE_METHODS =
      ImmutableSet.of(
          GET_FLIPENDO_STATE_METHOD,
          FORCE_ENABLE_FLIPENDO_METHOD,
          UPDATE_FLIPENDO_MODE_METHOD,
          UPDATE_TERMINATOR_MODE_METHOD);

  @Override
  public boolean onCreate() {
    // Nothing is set up here, because each handler looks up its singletons when it runs.
    return true;
  }

  @Override
  public Bundle call(String method, String stage, Bundle extras) {

    // The method name is checked before the caller, so an unknown method throws
    // UnsupportedOperationException even for an allowed package.
    if (!AVAILABLE_METHODS.contains(method)) {
      throw new UnsupportedOperationException("Unsupported method: " + method);
    }

    String callingPackage = getCallingPackageNonFinal();
    // A null calling package is rejected before the verifier is asked about it.
    if (callingPackage == null
        || !ApiCallingPackageVerifier.isAllowedToUseApi(getContext(), callingPackage)) {
      throw new AccessControlException("Calling package is null or not allowed: " + callingPackage);
    }
    Log.v(
        TAG,
        "Responded to "
            + method
            + " with bundle: "
            + (extras == null ? "null" : extras.toString()));

    if (UPDATE_TERMINATOR_MODE_METHOD.equals(method)) {
      // If the extras are null, empty or lack ENABLE_TERMINATOR_KEY, the request is logged and
      // call falls through to Bundle.EMPTY; otherwise the boolean under that key picks enable or
      // disable.
      if (isValidTerminatorModeRequest(extras)) {
        return extras.getBoolean(ENABLE_TERMINATOR_KEY, /* defaultValue= */ false)
            ? enableTerminatorMode()
            : disableTerminatorMode();
      } else {
        Log.w(TAG, "Invalid update terminator mode extras");
      }
    } else if (FORCE_ENABLE_FLIPENDO_METHOD.equals(method)) {
      return forceEnableFlipendo();
    } else if (UPDATE_FLIPENDO_MODE_METHOD.equals(method)) {
      return updateFlipendoMode(extras);
    } else if (GET_FLIPENDO_STATE_METHOD.equals(method)) {
      return getFlipendoState();
    }

    // Only an invalid terminator request reaches this line, since each other allowed method
    // returns from its own branch.
    return Bundle.EMPTY;
  }

  /**
   * Method allows us to get calling package name by Binder call.
   *
   * <p>Should be only called within call method.
   *
   * @return calling package name
   */
  String getCallingPackageNonFinal() {
    // getCallingPackage is only meaningful while a binder call is being handled.
    return getCallingPackage();
  }

  @Override
  public Cursor query(
      Uri uri,
      String[] projection,
      String selection,
      String[] selectionArgs,
      String sortOrder) {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getType(Uri uri) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  private Bundle forceEnableFlipendo() {
    Context context = getContext();
    // When getInstance yields an empty Optional, this handler returns Bundle.EMPTY and changes
    // nothing; the terminator handlers follow the same rule.
    if (!BatterySaverManager.getInstance(context).isPresent()) {
      return Bundle.EMPTY;
    }
    BatterySaverManager batterySaverManager =
        BatterySaverManager.getInstance(context).get();
    // The force flag is set before branching, so both paths below run with it already in place.
    batterySaverManager.setForceEnableFlipendo(true);
    boolean isPowerSaveMode =
        context.getSystemService(PowerManager.class).isPowerSaveMode();
    Log.d(TAG, "Force enable Flipendo, is power save mode: " + isPowerSaveMode);
    // If power save is already on, the manager only refreshes its state; otherwise power save is
    // switched on through BatterySaverUtils, which passes false and reason code 6.
    if (isPowerSaveMode) {
      batterySaverManager.updateState(TAG);
    } else {
      BatterySaverUtils.setPowerSaveMode(context, true, false, /* reason= */ 6);
    }
    return Bundle.EMPTY;
  }

  private Bundle enableTerminatorMode() {
    Context context = getContext();
    if (!BatterySaverManager.getInstance(context).isPresent()) {
      return Bundle.EMPTY;
    }
    BatterySaverManager batterySaverManager =
        BatterySaverManager.getInstance(context).get();
    batterySaverManager.setForceEnableFlipendo(true);
    SettingsController settingsController = SettingsController.getInstance(context);
    // The enable request is recorded only when terminator mode is not already on, while
    // updateState runs in both cases.
    if (!settingsController.isTerminatorModeEnabled()) {
      settingsController.setEnableTerminatorRequest(true);
    }
    batterySaverManager.updateState(TAG);
    return Bundle.EMPTY;
  }

  private Bundle disableTerminatorMode() {
    Context context = getContext();
    if (!BatterySaverManager.getInstance(context).isPresent()) {
      return Bundle.EMPTY;
    }
    // The request and the enabled flag are both cleared, and force-enable is then dropped, before
    // the code chooses how to restore state.
    SettingsController settingsController = SettingsController.getInstance(context);
    settingsController.setEnableTerminatorRequest(false);
    settingsController.setTerminatorModeEnabled(false);

    BatterySaverManager batterySaverManager =
        BatterySaverManager.getInstance(context).get();
    batterySaverManager.setForceEnableFlipendo(false);
    SavingsMode savedSavingsMode = settingsController.getSavedSavingsMode();
    // If the saved mode is AGGRESSIVE and power save is still on, recoverFlipendo is used; any
    // other combination gets a plain updateState.
    if (savedSavingsMode.equals(SavingsMode.AGGRESSIVE)
        && context.getSystemService(PowerManager.class).isPowerSaveMode()) {
      batterySaverManager.recoverFlipendo(TAG);
    } else {
      batterySaverManager.updateState(TAG);
    }
    return Bundle.EMPTY;
  }

  private Bundle updateFlipendoMode(Bundle extras) {
    if (extras != null) {
      // A missing key gives mode 0; null extras skip the update, but Bundle.EMPTY is still
      // returned.
      int targetFlipendoMode =
          extras.getInt(UPDATE_FLIPENDO_MODE_KEY, 0);
      BatterySaverManager.getInstance(getContext())
          .ifPresent(
              (batterySaverManager) -> batterySaverManager.updateFlipendoMode(targetFlipendoMode));
    }
    return Bundle.EMPTY;
  }

  private Bundle getFlipendoState() {
    // The capacity of 2 matches the two keys written below.
    Bundle result = new Bundle(2);
    // Unlike the other handlers, this one does not need BatterySaverManager. For example, if
    // Flipendo is enabled and the saved mode is AGGRESSIVE, the result is flipendo_state=true and
    // is_flipendo_aggressive=true.
    result.putBoolean(
        FLIPENDO_STATE_KEY,
        InternalStateController.getInstance(getContext()).isFlipendoEnabled());

    result.putBoolean(
        FLIPENDO_IS_AGGRESSIVE,
        SettingsController.getInstance(getContext()).getSavedSavingsMode()
            == SavingsMode.AGGRESSIVE);
    return result;
  }

  private static boolean isValidTerminatorModeRequest(Bundle extras) {
    // The null check comes first, so isEmpty and containsKey are never called on a null Bundle.
    return extras != null && !extras.isEmpty() && extras.containsKey(ENABLE_TERMINATOR_KEY);
  }
}

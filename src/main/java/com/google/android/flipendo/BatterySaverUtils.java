/*
 * Broadcasts the current power-save and extreme-save pair to a single fixed package, and only
 * receivers that hold the saver permission get it. The last pair sent is kept in device-protected
 * SharedPreferences and a repeat is not sent.
 */
package com.google.android.flipendo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.common.annotations.VisibleForTesting;

/** Utilities used with battery saver */
abstract class BatterySaverUtils {

  private static final String TAG = "BatterySaverUtils";

  /** Permission required to use {@link #ACTION_SAVER_STATE_UPDATE} broadcast. */
  static final String PERMISSION_SAVER_STATE_UPDATE =
      "com.google.android.flipendo.SAVER_STATE_UPDATE";

  /** Intent action to be fired when saver state updates. */
  static final String ACTION_SAVER_STATE_UPDATE =
      "com.google.android.flipendo.ACTION_SAVER_STATE_UPDATE";

  /** Key used for extra in {@link #ACTION_SAVER_STATE_UPDATE} */
  static final String KEY_POWER_SAVE_STATE = "power_save_state";

  /** Key used for extra in {@link #ACTION_SAVER_STATE_UPDATE} */
  static final String KEY_EXTREME_SAVE_SATE = "extreme_save_state";

  /**
   * Nothing is sent when both flags match the stored pair. Both stored flags default to false, so
   * a first call with (false, false) sends nothing. For example, with (true, false) stored, a call
   * with (true, true) stores the new pair and broadcasts 1 and 1.
   */
  static void sendUpdateIntent(Context context, boolean isPowerSave, boolean isExtremeSave) {
    final SharedPreferences preference = getSharedPreferences(context);

    boolean lastIsPowerSave = preference.getBoolean(KEY_POWER_SAVE_STATE, false);
    boolean lastIsExtremeSave = preference.getBoolean(KEY_EXTREME_SAVE_SATE, false);
    if (isPowerSave == lastIsPowerSave && isExtremeSave == lastIsExtremeSave) {
      return;
    }

    // Stored before broadcasting. The commit result is ignored, so a failed write only means a
    // later duplicate broadcast.
    updateSharedPreferences(context, isPowerSave, isExtremeSave);
    // Broadcast the current saver state.
    context.sendBroadcast(
        new Intent()
            .setAction(ACTION_SAVER_STATE_UPDATE)
            .setPackage("com.google.android.apps.turbo")
            .putExtra(KEY_POWER_SAVE_STATE, isPowerSave ? 1 : 0)
            .putExtra(KEY_EXTREME_SAVE_SATE, isExtremeSave ? 1 : 0),
        PERMISSION_SAVER_STATE_UPDATE);
    Log.d(TAG, "sendUpdateIntent: " + isPowerSave + "/" + isExtremeSave);
  }

  @VisibleForTesting
  static void updateSharedPreferences(Context context, boolean isPowerSave, boolean isExtremeSave) {
    getSharedPreferences(context)
        .edit()
        .putBoolean(KEY_POWER_SAVE_STATE, isPowerSave)
        .putBoolean(KEY_EXTREME_SAVE_SATE, isExtremeSave)
        .commit();
  }

  private static SharedPreferences getSharedPreferences(Context context) {
    final Context deviceContext = context.createDeviceProtectedStorageContext();
    // Device-protected storage, so the last sent pair is available before the user unlocks the
    // device.
    return deviceContext.getSharedPreferences("saver_states_preferences", Context.MODE_PRIVATE);
  }
}

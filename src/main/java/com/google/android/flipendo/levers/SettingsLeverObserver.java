/*
 * Reacts when something other than its own write changes a lever's setting to a value other than
 * the low-power one. It treats that change as the user's choice: it unregisters itself and clears
 * the lever's stored original value.
 */
package com.google.android.flipendo.levers;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * ContentObserver that watches for user changes to a {@link SettingsLever}.
 */
class SettingsLeverObserver extends ContentObserver {
    private static final String TAG = "SettingsLever";

    final String lowPowerState;

    final SettingsLever lever;

    SettingsLeverObserver(SettingsLever lever, Handler handler, String lowPowerState) {
        super(handler);
        this.lowPowerState = lowPowerState;
        this.lever = lever;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (selfChange) {
            return;
        }
        String newValue = lever.getSettingValue();
        // A write of the low-power value itself is not treated as a user override, so the stored
        // original value is kept.
        if (newValue.equals(lowPowerState)) {
            Log.v(TAG, "New value from user matches low power state. Skipping");
            return;
        }
        Log.v(TAG, String.format("User changed value for lever %s to %s", lever.mSetting,
                newValue));
        lever.mContentResolver.unregisterContentObserver(this);
        lever.putSettingOriginalValue(null);
    }
}

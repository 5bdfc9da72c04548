/*
 * Reacts to power save mode changes by refreshing settings injection and, in the main profile,
 * starting a battery saver state update; ReceiverHandoverDelegate keeps the broadcast open while
 * that future runs.
 */
package com.google.android.flipendo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.UserManager;
import android.util.Log;

import com.android.settingslib.fuelgauge.BatteryUtils;
import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.bugreport.HistoricalLogUtil;
import com.google.android.flipendo.settings.SettingsInjector;

public final class PowerSaveModeChangedBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "PowerSaveModeChangedBR";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is logged on the AsyncTask pool before the action check, so unknown actions
        // are recorded too and the logging does not block the main thread.
        AsyncTask.execute(() -> HistoricalLogUtil.logIntent(context, intent));
        if (!PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction())) {
            Log.e(TAG, "Unknown action for PowerSaveModeChangedBroadcastReceiver: "
                    + intent.getAction());
            return;
        }
        Log.v(TAG, "Received: " + intent);
        SettingsInjector.tryToUpdateSettingsInjection(context);
        if (BatteryUtils.isAdditionalProfile(context)) {
            Log.v(TAG, "Triggered inside an additional profile, no-op ... ");
            return;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        // Direct boot here means the user has not unlocked yet; the value is only logged and does
        // not change the path taken.
        Log.v(TAG, "Device is in direct boot mode: " + !userManager.isUserUnlocked());

        // onReceive is on the main thread, hand the pendingResult to the executor.
        new ReceiverHandoverDelegate(BatterySaverManager.getInstance(context)
                .get()
                .updateState("PowerSaveModeChangedBR"))
                .onReceive(this, context);
    }
}

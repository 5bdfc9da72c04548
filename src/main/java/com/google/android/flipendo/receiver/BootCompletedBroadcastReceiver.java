/*
 * Handles the boot-completed broadcast. In every profile it refreshes settings injection and the
 * saving-mode prompt. In the main profile only, it then runs one-off boot chores (scheduling
 * allowed-app cleanup, moving the direct-boot log, recording metrics) and starts a battery saver
 * state update. That update's future goes to ReceiverHandoverDelegate, which keeps the broadcast
 * open with goAsync and passes the work to a foreground service if it runs past the delay.
 */
package com.google.android.flipendo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.settingslib.fuelgauge.BatteryUtils;
import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.bugreport.HistoricalLogUtil;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsInjector;
import com.google.android.flipendo.suspend.AllowedAppListManager;

public final class BootCompletedBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "BootCompletedBR";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is logged and ignored, so the steps below run only for boot completion.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.w(TAG, "Unknown action for BootCompletedBroadcastReceiver: "
                    + intent.getAction());
            return;
        }
        Log.v(TAG, "Received android.intent.action.BOOT_COMPLETED");
        HistoricalLogUtil.logIntent(context, intent);
        SettingsInjector.tryToUpdateSettingsInjection(context);
        BatterySaverManager.getInstance(context)
                .ifPresent(BatterySaverManager::removeAskSavingModeIfNeeded);
        // The steps above still run in an additional profile; everything after this check runs in
        // the main profile only.
        if (BatteryUtils.isAdditionalProfile(context)) {
            Log.v(TAG, "Triggered inside an additional profile, no-op ... ");
            return;
        }
        AllowedAppListManager.getInstance(context).scheduleCleaning();
        HistoricalLogUtil.moveDirectBootLog(context);
        WestworldLogger.storeFlipendoSavingsMode(context, SettingsController.getInstance(context)
                .getSavedSavingsMode());
        // The atom records the enabled state read at this moment, tagged as coming from boot
        // completion.
        WestworldLogger.logFlipendoEnabledAtom(
                InternalStateController.getInstance(context).isFlipendoEnabled(),
                WestworldLogger.FlipendoEnabledType.BOOT_COMPLETED);
        // onReceive is on the main thread, hand the pendingResult to the executor.
        new ReceiverHandoverDelegate(BatterySaverManager.getInstance(context)
                .get()
                .updateState("BootCompletedBR", true))
                .onReceive(this, context);
    }
}

/*
 * Handles the locked-boot-completed broadcast, which arrives before the user unlocks. In every
 * profile it refreshes settings injection and the saving-mode prompt. In the main profile it also
 * wipes stored resuspension and terminator mode state, then starts a battery saver state update.
 * The update's future goes to ReceiverHandoverDelegate, so the broadcast stays open until the work
 * ends or is handed to the foreground service.
 */
package com.google.android.flipendo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.settingslib.fuelgauge.BatteryUtils;
import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.InternalStateController;
import com.google.android.flipendo.settings.SettingsController;
import com.google.android.flipendo.settings.SettingsInjector;

public final class LockedBootCompletedBroadcastReceiver extends BroadcastReceiver {

    /**
     * Holds the delegate from the latest broadcast; each call replaces it.
     */
    ReceiverHandoverDelegate mReceiverHandoverDelegate;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LockedBootComplete", "onReceive starting ... ");
        if (!Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.w("LockedBootComplete",
                    "Unknown action for LockedBootCompletedBroadcastReceiver: "
                            + intent.getAction());
            return;
        }
        Log.v("LockedBootComplete", "Received: " + intent);
        SettingsInjector.tryToUpdateSettingsInjection(context);
        BatterySaverManager.getInstance(context)
                .ifPresent(BatterySaverManager::removeAskSavingModeIfNeeded);
        // The profile check comes after the shared steps, so additional profiles skip only the
        // storage clearing and the state update.
        if (BatteryUtils.isAdditionalProfile(context)) {
            Log.v("LockedBootComplete", "Triggered inside an additional profile, no-op ... ");
            return;
        }
        // Clear the stored resuspension state on early boot.
        InternalStateController.getInstance(context).clearAllResuspensionStorage();
        // Also clear the stored terminator mode settings.
        SettingsController.getInstance(context).clearTerminatorModeStorage();
        // onReceive is on the main thread, hand the pendingResult to the executor.
        mReceiverHandoverDelegate = new ReceiverHandoverDelegate(BatterySaverManager
                .getInstance(context)
                .get()
                .updateState("LockedBootComplete"));
        mReceiverHandoverDelegate.onReceive(this, context);
    }
}

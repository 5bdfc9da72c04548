/*
 * Builds an explicit broadcast PendingIntent for the WORK_PROF_ON action and, when that broadcast
 * arrives, asks WorkProfileManagerImpl to turn the work profile on.
 */
package com.google.android.flipendo.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.flipendo.workprofile.WorkProfileManagerImpl;

public final class TurnOnWorkProfileBroadcastReceiver extends BroadcastReceiver {
    private static final String WORK_PROF_ON = "com.google.android.flipendo.receiver.WORK_PROF_ON";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WORK_PROF_ON.equals(intent.getAction())) {
            Log.w("WorkProfileBR", "Unknown action: " + intent.getAction());
            return;
        }
        WorkProfileManagerImpl.getInstance(context).turnOnWorkProfile(true);
    }

    public static PendingIntent getPendingIntent(Context context) {
        // The request code is the action's hash and the intent is explicit, so every call targets
        // the same PendingIntent. FLAG_UPDATE_CURRENT reuses it rather than creating another, and
        // FLAG_IMMUTABLE stops whoever fires it from changing the intent.
        return PendingIntent.getBroadcast(
                context.getApplicationContext(), WORK_PROF_ON.hashCode(),
                new Intent(WORK_PROF_ON).setClass(
                        context, TurnOnWorkProfileBroadcastReceiver.class).setPackage(
                        context.getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

package com.google.android.flipendo.receiver;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.google.pixel.vendor.PixelAtoms;
import android.os.IBinder;
import android.util.Log;

import com.android.settingslib.fuelgauge.BatteryUtils;
import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.flipendo.notification.AppChannels;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.HashSet;
import java.util.Set;

/**
 * Foreground service that keeps the process alive while futures handed over by
 * ReceiverHandoverDelegate are still running, and stops itself once none are left.
 */
public final class FutureForegroundService extends Service {

    private static final String TAG = "FutureFgSvc";
    static final Object sFutureListLock = new Object();
    private static final String ACTION_START_SERVICE = "start_service";
    private static final String ACTION_STOP_SERVICE = "stop_service";

    @Override
    public IBinder onBind(Intent intent) {
        return null;  // we do not support bind.
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startIds) {
        // Called first on every start, including stop requests, because stopService also uses
        // startForegroundService and the service must then enter the foreground.
        startForeground(
                R.id.service_notification_id,
                buildForegroundNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
        WestworldLogger.logFlipendoUIElementAction(
                PixelAtoms.FlipendoUIElementAction.UIElement.NOTIFICATION_SETTINGS_UPDATE,
                PixelAtoms.FlipendoUIElementAction.Action.SHOWN);
        String action = intent.getAction();
        if (ACTION_STOP_SERVICE.equals(action)) {
            Log.d(TAG, "Stopping service...");
            stopSelf();
            return START_NOT_STICKY;
        }
        // A null or unknown action is treated as a start request.
        if (!ACTION_START_SERVICE.equals(action)) {
            Log.w(TAG, "No action (or unknown) passed in. Assume START_SERVICE intended");
        }
        Log.d(TAG, "Starting service...");
        if (BatteryUtils.isAdditionalProfile(getApplicationContext())) {
            Log.w(TAG, "Not running service on an additional profile.");
            stopSelf();
            return START_NOT_STICKY;
        }
        // Checked under the same lock the completion callback uses, so a future finishing during
        // startup cannot leave the service running with nothing to hold.
        synchronized (sFutureListLock) {
            if (FutureHolder.isHolderEmpty()) {
                Log.w(TAG, "Service started without a future to hold");
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        // the notification is already set above.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove notification upon destroy.
        stopForeground(/* removeNotification= */ true);
    }

    static void startService(Context context) {
        Intent intent = new Intent(context, FutureForegroundService.class);
        intent.setAction(ACTION_START_SERVICE);
        context.startForegroundService(intent);
    }

    /**
     * Stopping goes through a start intent with the stop action, so onStartCommand handles it on
     * the service's own instance.
     */
    private static void stopService(Context context) {
        Intent intent = new Intent(context, FutureForegroundService.class);
        intent.setAction(ACTION_STOP_SERVICE);
        context.startForegroundService(intent);
    }

    /**
     * Records the future, stops the service when the last held future completes, and starts the
     * service only if the future is still pending.
     */
    public static void handOverFuture(Context context, ListenableFuture future) {
        FutureHolder.holdFuture(future);
        // Runs on whichever thread completes the future, because of the direct executor.
        Futures.addCallback(future, new FutureCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "Future succeeded in service");
                FutureHolder.removeCompletedFuture(future);
                // Stop service if we removed the last future.
                synchronized (sFutureListLock) {
                    if (FutureHolder.isHolderEmpty()) {
                        stopService(context);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "Future failed in service");
                // A failed future is released like a finished one before the failure is rethrown
                // on the completing thread.
                FutureHolder.removeCompletedFuture(future);
                synchronized (sFutureListLock) {
                    if (FutureHolder.isHolderEmpty()) {
                        stopService(context);
                    }
                }
                throw new RuntimeException(t);
            }
        }, MoreExecutors.directExecutor());
        // A future that is already done or cancelled has had its callback run by now, so starting
        // the service would leave nothing to release it.
        if (!future.isCancelled() && !future.isDone()) {
            Log.d(TAG, "Starting service to hold future");
            startService(context);
        } else {
            Log.d(TAG, "Future was already cancelled or done, not starting service.");
        }
    }

    private Notification buildForegroundNotification() {
        String channel =
                AppChannels.SYSTEM.createNotificationChannel(getApplicationContext());
        return new Notification.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_battery_saver)
                .setContentTitle(getString(R.string.service_notification_title))
                .setProgress(0, 0, true)
                .build();
    }

    /**
     * Singleton holding the futures kept alive by the foreground service. It is static so that it
     * outlives the receivers and their contexts.
     *
     * <p>Keeps the set of in-flight futures in the enum singleton INSTANCE, with every access
     * guarded by sFutureListLock. The set is created by the first holdFuture and set back to null
     * when the last future is removed or resetFutures runs, so null and empty both mean nothing is
     * held.
     */
    enum FutureHolder {
        INSTANCE;

        /**
         * A HashSet, so a future added twice is stored once and a single remove drops it.
         */
        private Set mFutures;

        static boolean isHolderEmpty() {
            synchronized (sFutureListLock) {
                return INSTANCE.mFutures == null || INSTANCE.mFutures.isEmpty();
            }
        }

        /**
         * The set is created lazily. Adding the same future twice keeps one entry.
         */
        static void holdFuture(ListenableFuture future) {
            synchronized (sFutureListLock) {
                if (INSTANCE.mFutures == null) {
                    INSTANCE.mFutures = new HashSet<ListenableFuture>();
                }
                INSTANCE.mFutures.add(future);
            }
        }

        /**
         * Removing from an empty or null holder does nothing.
         */
        public static void removeCompletedFuture(ListenableFuture future) {
            synchronized (sFutureListLock) {
                if (INSTANCE.mFutures == null) {
                    return;
                }
                INSTANCE.mFutures.remove(future);
                // Dropping the emptied set keeps null as the usual "nothing held" state that
                // isHolderEmpty checks first.
                if (INSTANCE.mFutures.isEmpty()) {
                    INSTANCE.mFutures = null;
                }
            }
        }

        /**
         * Drops every held future without stopping the service.
         */
        static void resetFutures() {
            synchronized (sFutureListLock) {
                INSTANCE.mFutures = null;
            }
        }
    }
}

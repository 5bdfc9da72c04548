/*
 * Keeps a broadcast open while a future runs. onReceive calls goAsync and finishes the broadcast
 * as soon as the future succeeds. Otherwise it checks again after DELAY_TO_STARTING_SERVICE and
 * passes still-running work to FutureForegroundService before finishing. The success callback and
 * the delayed check share finishReceiverAsync and cancelScheduledFuture, and the pending-result
 * lock lets the broadcast finish only once. A delegate takes one onReceive call, since its
 * executor is shut down at the end of that call.
 */
package com.google.android.flipendo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ReceiverHandoverDelegate {

    private static final String TAG = "ReceiverDelegate";

    private final ListenableFuture mWorkToDo;
    public final ScheduledExecutorService mExecutor;
    private ScheduledFuture mScheduledFuture;
    private final Object mPendingResultLock = new Object();
    private BroadcastReceiver.PendingResult mPendingResult;

    // time to wait for future before starting foreground service
    static final Duration DELAY_TO_STARTING_SERVICE = Duration.ofSeconds(6);

    public ReceiverHandoverDelegate(ListenableFuture work) {
        mWorkToDo = work;
        // Each delegate has its own scheduler thread, shut down after its one task.
        mExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    public void onReceive(BroadcastReceiver receiver, Context context) {
        synchronized (mPendingResultLock) {
            mPendingResult = receiver.goAsync();
        }
        // With directExecutor, a future that is already done here runs onSuccess at once on this
        // thread, before mScheduledFuture is set. The cancel is then a no-op, and the delayed
        // check later finds the future done, so its finish call does nothing.
        Futures.addCallback(mWorkToDo, new FutureCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "Future succeeded in receiver");
                cancelScheduledFuture();
                finishReceiverAsync();
            }

            @Override
            public void onFailure(Throwable t) {
                // The pending result is left unfinished on failure.
                Log.e(TAG, "Future failed in receiver");
                throw new RuntimeException(t);
            }
        }, MoreExecutors.directExecutor());

        // Example: work that finishes after 2 s triggers onSuccess, which cancels this 6 s task;
        // work still running at 6 s is handed to the service and the receiver is finished.
        mScheduledFuture = mExecutor.schedule(() -> {
                    if (mWorkToDo.isDone() || mWorkToDo.isCancelled()) {
                        Log.d(TAG, "Future already completed, not handing over.");
                        finishReceiverAsync();
                    } else {
                        Log.d(TAG, "Future in progress, handing over to service.");
                        FutureForegroundService.handOverFuture(context, mWorkToDo);
                        finishReceiverAsync();
                    }
                },
                DELAY_TO_STARTING_SERVICE.getSeconds(),
                TimeUnit.SECONDS);
        // Nothing else is scheduled: the thread ends once the check has run or been cancelled.
        mExecutor.shutdown();
    }

    /**
     * Clears mPendingResult under the lock after finishing, so calls from both the callback and
     * the delayed check finish the broadcast only once.
     */
    final void finishReceiverAsync() {
        synchronized (mPendingResultLock) {
            if (mPendingResult != null) {
                mPendingResult.finish();
                mPendingResult = null;
            }
        }
    }

    final void cancelScheduledFuture() {
        if (mScheduledFuture != null && !mScheduledFuture.isCancelled() &&
                !mScheduledFuture.isDone()) {
            mScheduledFuture.cancel(true);
        }
    }
}

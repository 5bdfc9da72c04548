/*
 * Keeps the set of in-flight futures in the enum singleton INSTANCE, with every access guarded by
 * FutureForegroundService.sFutureListLock. The set is created by the first holdFuture and set back
 * to null when the last future is removed or resetFutures runs, so null and empty both mean
 * nothing is held.
 */
package com.google.android.flipendo.receiver;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton holding the futures kept alive by the foreground service. It is static so that it
 * outlives the receivers and their contexts.
 */
enum FutureForegroundService$FutureHolder {
    INSTANCE;

    /**
     * A HashSet, so a future added twice is stored once and a single remove drops it.
     */
    private Set mFutures;

    static boolean isHolderEmpty() {
        synchronized (FutureForegroundService.sFutureListLock) {
            return INSTANCE.mFutures == null || INSTANCE.mFutures.isEmpty();
        }
    }

    static void holdFuture(ListenableFuture future) {
        synchronized (FutureForegroundService.sFutureListLock) {
            if (INSTANCE.mFutures == null) {
                INSTANCE.mFutures = new HashSet();
            }
            INSTANCE.mFutures.add(future);
        }
    }

    public static void removeCompletedFuture(ListenableFuture future) {
        synchronized (FutureForegroundService.sFutureListLock) {
            if (INSTANCE.mFutures != null) {
                INSTANCE.mFutures.remove(future);
                // Dropping the emptied set keeps null as the usual "nothing held" state that
                // isHolderEmpty checks first.
                if (INSTANCE.mFutures.isEmpty()) {
                    INSTANCE.mFutures = null;
                }
            }
        }
    }

    static void resetFutures() {
        synchronized (FutureForegroundService.sFutureListLock) {
            INSTANCE.mFutures = null;
        }
    }
}

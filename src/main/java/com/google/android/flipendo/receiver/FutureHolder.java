package com.google.android.flipendo.receiver;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of pending futures, guarded by FutureForegroundService.sFutureListLock. A null
 * set counts as empty.
 */
enum FutureHolder {
    INSTANCE;

    private Set mFutures;

    static boolean isHolderEmpty() {
        synchronized (FutureForegroundService.sFutureListLock) {
            return INSTANCE.mFutures == null || INSTANCE.mFutures.isEmpty();
        }
    }

    /**
     * The set is created lazily. Adding the same future twice keeps one entry.
     */
    static void holdFuture(ListenableFuture future) {
        synchronized (FutureForegroundService.sFutureListLock) {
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
        synchronized (FutureForegroundService.sFutureListLock) {
            if (INSTANCE.mFutures == null) {
                return;
            }
            INSTANCE.mFutures.remove(future);
            // Release the list (GC) if it's now empty.
            if (INSTANCE.mFutures.isEmpty()) {
                INSTANCE.mFutures = null;
            }
        }
    }

    /**
     * Drops every held future without stopping the service.
     */
    static void resetFutures() {
        synchronized (FutureForegroundService.sFutureListLock) {
            INSTANCE.mFutures = null;
        }
    }
}

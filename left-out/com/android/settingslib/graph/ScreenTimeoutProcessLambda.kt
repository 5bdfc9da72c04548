/*
 * Processes one screen under a shared concurrency limit and a per-screen timeout, recording an
 * integer status code in screenKeyResults and, when enabled, an elapsed time in timeLogs. A permit
 * is taken from the semaphore, then processScreen fills fresh collector sets and a precondition
 * map under provider.timeoutRunner, and the outcome picks the status code and the return value.
 * Only a successful processScreen that returns true yields a ScreenProcessedResult; every other
 * path returns null. Nested finally blocks run in a fixed order: measure the time, release the
 * permit, then log the time.
 */
package com.android.settingslib.graph

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Semaphore

internal class ScreenTimeoutProcessLambda(
    private val semaphore: Semaphore,
    private val logAppFunctionTime: Boolean,
    private val timeLogs: ConcurrentHashMap<String, Long>,
    private val screenKey: String,
    private val provider: LocalCatalystV2Provider,
    private val perScreenTimeout: Duration,
    private val screenKeyResults: MutableMap<String, Int>,
    private val state: LocalCatalystV2Provider.GetScreensRequestState,
) : (suspend CoroutineScope.() -> LocalCatalystV2Provider.ScreenProcessedResult?) {

    override suspend fun invoke(scope: CoroutineScope): LocalCatalystV2Provider.ScreenProcessedResult? {
        // Stays -1 when the permit was never acquired or timing never started.
        var executionTime = -1L
        try {
            // Acquired outside the inner try so that the finally below releases only a permit this
            // call actually holds; this suspends while other screens hold all the permits.
            semaphore.acquire()
            try {
                // Taken after the permit is held, so the measured time excludes waiting on the
                // semaphore.
                val startTime = SystemClock.elapsedRealtime()
                try {
                    // Fresh collections for each call; processScreen fills them, and they go into
                    // the result only on success.
                    val screens = mutableSetOf<String>()
                    val preferences = mutableSetOf<String>()
                    val typeSpecs = mutableSetOf<String>()
                    val preconditionStates = mutableMapOf<String, PreconditionState>()
                    val timeoutResult =
                        provider.timeoutRunner.runWithTimeout(perScreenTimeout) {
                            processScreen(
                                state = state,
                                screenKey = screenKey,
                                screens = screens,
                                preferences = preferences,
                                typeSpecs = typeSpecs,
                                preconditionStates = preconditionStates,
                            )
                        }

                    when (timeoutResult) {
                        is ScreenTimeoutResult.Success ->
                            if (timeoutResult.value) {
                                // 3 if any precondition instance is not allowed, else 1
                                val success =
                                    preconditionStates.values.all { preconditionState ->
                                        val instances = preconditionState.instances
                                        // A precondition with null instances counts as allowed;
                                        // for example, one entry with null instances and another
                                        // with one allowed and one disallowed instance give false,
                                        // so the code is 3.
                                        instances?.all { instance -> instance.allowed } ?: true
                                    }
                                screenKeyResults[screenKey] = if (success) 1 else 3
                                return LocalCatalystV2Provider.ScreenProcessedResult(
                                    screenKey,
                                    screens,
                                    preferences,
                                    typeSpecs,
                                    preconditionStates,
                                )
                            } else {
                                screenKeyResults[screenKey] = 5
                                return null
                            }

                        is ScreenTimeoutResult.TimedOut -> {
                            Log.e(
                                provider.TAG,
                                "Timed out processing screen: $screenKey, with timeout ${perScreenTimeout.inWholeMilliseconds}ms",
                            )
                            if (logAppFunctionTime) {
                                // Writing -1 here makes the outer finally find the key already
                                // present, so it keeps -1 instead of the measured time.
                                timeLogs[screenKey] = -1L
                            }
                            screenKeyResults[screenKey] = 6
                            return null
                        }

                        is ScreenTimeoutResult.Failure -> {
                            Log.e(provider.TAG, "Failed to process screen $screenKey", timeoutResult.cause)
                            screenKeyResults[screenKey] = 2
                            return null
                        }
                    }
                } finally {
                    // Runs on every return or exception, before the permit is released.
                    executionTime = SystemClock.elapsedRealtime() - startTime
                }
            } finally {
                semaphore.release()
            }
        } finally {
            // An existing entry, from a timeout or an earlier run for the same key, is never
            // overwritten; executionTime is still -1 when acquire threw, for example on
            // cancellation while waiting.
            if (logAppFunctionTime && !timeLogs.containsKey(screenKey)) {
                if (executionTime == -1L) {
                    Log.e(provider.TAG, "executionTime is -1 for screen: $screenKey")
                    timeLogs[screenKey] = -1L
                } else {
                    timeLogs[screenKey] = executionTime
                }
            }
        }
    }
}

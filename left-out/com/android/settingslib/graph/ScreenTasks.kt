/*
 * Runs one async child per remaining screen key, and they all share a semaphore that caps how many
 * are processed at once. Each child runs `state.processScreenKey` under the provider's
 * `timeoutRunner` with the per-screen timeout, filling collections that belong only to that child.
 * Each key gets an integer outcome code in `screenKeyResults` and, when `logAppFunctionTime` is
 * set, an elapsed time in `timeLogs`; both maps are shared by every child. The caller gets back
 * the list of results in key order; if awaiting fails, the failure is logged and rethrown.
 */
package com.android.settingslib.graph

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Processes a list of screen keys concurrently and awaits their completion. Returns the awaited
 * results, or logs and rethrows the failure if any task failed.
 *
 * This function uses a semaphore to limit the number of concurrent screen processing tasks.
 */
private suspend fun CoroutineScope.awaitScreenTasks(
    remainingKeys: List<String>,
    provider: LocalCatalystV2Provider,
    semaphore: Semaphore,
    logAppFunctionTime: Boolean,
    timeLogs: ConcurrentHashMap<String, Long>,
    perScreenTimeout: Duration,
    screenKeyResults: MutableMap<String, Int>,
    state: LocalCatalystV2Provider.GetScreensRequestState,
): Any {
    // Each key is paired with its Deferred, so the awaited list keeps the same order as
    // `remainingKeys`, and a skipped screen shows up as null at its own position.
    val deferredList =
        remainingKeys.map { screenKey ->
            screenKey to
                async {
                    // The value stays -1 if the permit block never sets it, for example when the
                    // child is cancelled while still waiting for a permit; the outer finally then
                    // logs and stores -1.
                    var executionTime: Long = -1
                    try {
                        // The permit is held for the whole screen, and `startTime` is taken only
                        // after it is acquired, so time spent queued for a permit is not part of
                        // the measured execution time.
                        semaphore.withPermit {
                            val startTime = SystemClock.elapsedRealtime()
                            try {
                                // These collections are new for each child, so concurrent screens
                                // never write into the same sets; they leave this block only
                                // inside a ScreenProcessedResult on success.
                                val tempScreens = LinkedHashSet<String>()
                                val tempPreferences = LinkedHashSet<String>()
                                val tempTypeSpecs = LinkedHashSet<String>()
                                val tempPreconditions = LinkedHashMap<String, PreconditionState>()

                                val result =
                                    provider.timeoutRunner.runWithTimeout(perScreenTimeout) {
                                        state.processScreenKey(
                                            screenKey,
                                            tempScreens,
                                            tempPreferences,
                                            tempTypeSpecs,
                                            tempPreconditions,
                                        )
                                    }

                                when (result) {
                                    is ScreenTimeoutResult.Success -> {
                                        // When `processScreenKey` returns false, outcome 5 is
                                        // recorded and null is returned.
                                        if (result.value) {
                                            // A screen has errors if any precondition has at least
                                            // one instance that is not allowed, and null instance
                                            // lists count as empty. For example, preconditions A
                                            // (all allowed) and B (one instance with allowed
                                            // false) give 3; if every instance is allowed, the
                                            // code is 1.
                                            val hasErrors =
                                                tempPreconditions.values.any { preconditionState ->
                                                    preconditionState.instances.orEmpty().any {
                                                        !it.allowed
                                                    }
                                                }

                                            screenKeyResults[screenKey] = if (hasErrors) 3 else 1
                                            return@withPermit LocalCatalystV2Provider
                                                .ScreenProcessedResult(
                                                    screenKey,
                                                    tempScreens,
                                                    tempPreferences,
                                                    tempTypeSpecs,
                                                    tempPreconditions,
                                                )
                                        } else {
                                            screenKeyResults[screenKey] = 5
                                            return@withPermit null
                                        }
                                    }
                                    is ScreenTimeoutResult.TimedOut -> {
                                        android.util.Log.e(
                                            provider.TAG,
                                            "Timed out processing screen: $screenKey, with timeout ${perScreenTimeout.inWholeMilliseconds}ms",
                                        )
                                        // The -1 is stored here first so that the outer finally,
                                        // which writes only when the key is missing, keeps it
                                        // instead of replacing it with the measured time.
                                        if (logAppFunctionTime) {
                                            timeLogs[screenKey] = -1L
                                        }
                                        screenKeyResults[screenKey] = 6
                                        return@withPermit null
                                    }
                                    is ScreenTimeoutResult.Failure -> {
                                        // A failure on a screen listed in
                                        // `emptyParametersFallbackScreens` is logged only as a
                                        // warning and gets the same code, 5, as a false result;
                                        // any other failure is an error with code 2.
                                        if (screenKey in state.emptyParametersFallbackScreens) {
                                            android.util.Log.w(
                                                provider.TAG,
                                                "Skipping screen $screenKey: it has no parameter values, and it can't be described without them",
                                                result.cause,
                                            )
                                            screenKeyResults[screenKey] = 5
                                        } else {
                                            android.util.Log.e(
                                                provider.TAG,
                                                "Failed to process screen $screenKey",
                                                result.cause,
                                            )
                                            screenKeyResults[screenKey] = 2
                                        }
                                        return@withPermit null
                                    }
                                }
                            } finally {
                                // This runs in a finally block, so the time is recorded on every
                                // exit path, including an exception thrown out of the timeout
                                // runner.
                                executionTime = SystemClock.elapsedRealtime() - startTime
                            }
                        }
                    } finally {
                        // The `containsKey` check keeps any value that is already present, such as
                        // the -1 written for a timeout.
                        if (logAppFunctionTime && !timeLogs.containsKey(screenKey)) {
                            timeLogs[screenKey] =
                                if (executionTime == -1L) {
                                    android.util.Log.e(
                                        provider.TAG,
                                        "executionTime is -1 for screen: $screenKey",
                                    )
                                    -1L
                                } else {
                                    executionTime
                                }
                        }
                    }
                }
        }

    // `awaitAll` fails as soon as one child throws. In that case the failure is logged and
    // rethrown, so the caller never takes it for results.
    return try {
        deferredList.map { it.second }.awaitAll()
    } catch (e: Exception) {
        Log.w(provider.TAG, "Some tasks failed during awaitAll", e)
        throw e
    }
}

/*
 * Runs every executor concurrently for the requested type and merges the states they report into
 * one DeviceStateResponse. supervisorScope keeps one executor's failure from cancelling the
 * others, so each failure shows up only at its own await. There, it is logged and dropped, and the
 * last one is remembered. The call throws only when there were executors and none of them
 * succeeded.
 */
package com.android.settingslib.appfunctions

import android.util.Log
import com.android.appfunctions.schema.devicestate.v1.DeviceStateResponse
import com.android.settingslib.appfunctions.executors.DeviceStateExecutor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.supervisorScope

/** Provider aggregator implementation to aggregate results from multiple providers. */
class DeviceStateProviderAggregator(private val executors: List<DeviceStateExecutor<*>>) :
    DeviceStateAggregator(executors) {
    override suspend fun aggregate(
        type: DeviceStateAppFunctionType,
        params: DeviceStateParams,
        pageToken: String,
    ): DeviceStateResponse {
        var lastException: Exception? = null
        // Deferreds are created for all executors before any is awaited, so the executors run in
        // parallel and results keep the executors' list order.
        val results = supervisorScope {
            executors
                .map { executor ->
                    executor to async { executor.execute(type) as DeviceStateProviderExecutorResult }
                }
                .mapNotNull { (executor, deferred) ->
                    try {
                        deferred.await()
                    } catch (e: Exception) {
                        // Cancellation is only propagated when the enclosing scope itself is no longer active.
                        if (e is CancellationException && !isActive) {
                            throw e
                        }
                        Log.e(TAG, "Failed to execute provider: ${executor::class.simpleName}", e)
                        // Later failures overwrite earlier ones, so only the last failure can be
                        // rethrown below.
                        lastException = e
                        null
                    }
                }
        }
        // With three executors that all fail, the last recorded exception is thrown; with an empty
        // executor list, an empty states list is returned instead.
        if (executors.isNotEmpty() && results.isEmpty()) {
            throw lastException ?: IllegalStateException("All providers failed to execute for $type")
        }
        val statesList = results.flatMap { it.states }
        // The caller's page token is passed back unchanged as nextPageToken.
        return DeviceStateResponse(states = statesList, nextPageToken = pageToken)
    }

    companion object {
        private const val TAG = "DeviceStateProviderAggregator"
    }
}

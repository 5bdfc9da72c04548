/*
 * Returns untyped values, one per executor in list order. The caller's scope owns the child tasks,
 * so that scope decides how they are cancelled.
 */
package com.android.settingslib.appfunctions

import com.android.settingslib.appfunctions.executors.DeviceStateExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Runs every executor of [aggregator] concurrently in the given scope and waits for all results. */
internal class ScreenExecutorResults(
    private val aggregator: DeviceStateScreenProviderAggregator,
    private val appFunctionType: DeviceStateAppFunctionType,
    private val params: DeviceStateParams,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Any?> {
        val deferredExecutors =
            aggregator.executors.map { executor: DeviceStateExecutor ->
                scope.async { executeScreenProvider(executor, appFunctionType, params) }
            }
        // awaitAll throws the first failure it sees, so a single failing executor makes this whole
        // call throw rather than returning a partial list.
        return deferredExecutors.awaitAll()
    }
}

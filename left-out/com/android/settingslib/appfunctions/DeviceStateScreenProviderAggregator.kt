/*
 * Collects the screens from every executor, and supports only GET_DEVICE_STATE_SCREENS; any other
 * type throws IllegalArgumentException before any executor runs. Executors run concurrently inside
 * coroutineScope, so the first failure cancels the rest and propagates to the caller. The screens
 * are concatenated in executor order.
 */
package com.android.settingslib.appfunctions

import com.android.settingslib.appfunctions.executors.DeviceStateExecutor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Aggregator that collects the screens reported by all executors. */
class DeviceStateScreenProviderAggregator(internal val executors: List<DeviceStateExecutor<*>>) :
    DeviceStateAggregator(executors) {

    override suspend fun aggregate(
        type: DeviceStateAppFunctionType,
        params: DeviceStateParams,
        pageToken: String,
    ): List<Any>? {
        val results =
            when (type) {
                DeviceStateAppFunctionType.GET_DEVICE_STATE_SCREENS ->
                    coroutineScope {
                        executors
                            .map { executor ->
                                async {
                                    // If an executor returns any other result type, this cast
                                    // throws ClassCastException and the whole aggregation fails.
                                    executor.execute(type, params) as DeviceStateScreensProviderExecutorResult
                                }
                            }
                            .awaitAll()
                    }
                else -> throw IllegalArgumentException("Unsupported app function type: $type")
            }
        return results.flatMap { it.screens }
    }
}

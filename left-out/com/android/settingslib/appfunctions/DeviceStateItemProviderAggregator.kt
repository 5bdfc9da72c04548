/*
 * Gathers device-state answers from every executor, running them concurrently and casting each
 * result to the type expected for the request. A single-item request returns a response only when
 * exactly one executor supplies a non-null one. An item-list request merges all executors' items.
 */
package com.android.settingslib.appfunctions

import android.util.Log

import com.android.appfunctions.schema.devicestate.v1.DeviceStateItemResponse
import com.android.appfunctions.schema.devicestate.v1.DeviceStateItemsResponse
import com.android.settingslib.appfunctions.executors.DeviceStateExecutor

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class DeviceStateItemProviderAggregator(
  private val executors: List<DeviceStateExecutor>
) : DeviceStateAggregator(executors) {

  override suspend fun aggregate(
    type: DeviceStateAppFunctionType,
    params: DeviceStateParams,
    callerPackageName: String?
  ): Any? =
    when (type) {
      DeviceStateAppFunctionType.GET_DEVICE_STATE -> {
        val executorResults = coroutineScope {
          // If an executor returns another result type, the cast throws, and coroutineScope then
          // cancels the other executors and rethrows.
          executors.map { async { it.execute(type, params) as DeviceStateItemProviderExecutorResult } }.awaitAll()
        }
        val validResponses = mutableListOf<DeviceStateItemResponse>()

        for (executorResult in executorResults) {
          val response = executorResult.result
          if (response != null) {
            validResponses.add(response)
          }
        }

        // Example: executors yielding null, a response and null give size 1, so that response is
        // returned.
        when (validResponses.size) {
          0 -> {
            Log.w(TAG, "No valid executor found for $type")
            null
          }
          1 -> {
            validResponses.first()
          }
          else -> {
            // TODO: Design aggregation logic for this case
            Log.w(TAG, "Multiple executors found for $type")
            null
          }
        }
      }
      DeviceStateAppFunctionType.GET_DEVICE_STATE_ITEMS -> {
        val executorResults = coroutineScope {
          executors.map { async { it.execute(type, params) as DeviceStateItemsProviderExecutorResult } }.awaitAll()
        }

        val validResponses = mutableListOf<DeviceStateItemResponse>()
        for (executorResult in executorResults) {
          // Items keep the executors' list order, because awaitAll returns results in input order.
          validResponses.addAll(executorResult.items)
        }
        DeviceStateItemsResponse(items = validResponses)
      }
      else -> {
        Log.d(TAG, "Unsupported app function type: $type")
        null
      }
    }
}

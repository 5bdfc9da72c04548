/*
 * Gathers metadata from several device-state executors into one DeviceStateMetadataResponse.
 * Executors run concurrently and their results are then merged field by field: hint texts are
 * joined, metadata lists are concatenated, and itemization types are deduplicated by key and
 * sorted. Any executor that fails is logged and left out.
 */
package com.android.settingslib.appfunctions

import android.util.Log
import com.android.appfunctions.schema.devicestate.v1.DeviceStateMetadataResponse
import com.android.settingslib.appfunctions.executors.DeviceStateExecutor
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class DeviceStateMetadataProviderAggregator(
    override val executors: List<DeviceStateExecutor>,
) : DeviceStateAggregator(executors) {

    companion object {
        private const val TAG = "DeviceStateMetadataProviderAggregator"
    }

    override suspend fun aggregate(
        type: DeviceStateAppFunctionType,
        params: DeviceStateParams,
        name: String,
    ): DeviceStateMetadataResponse {

        // Run all executors concurrently; a failing executor is logged and skipped.
        val responses =
            supervisorScope {
                // supervisorScope keeps one failed child from cancelling the others. A result that
                // is not a DeviceStateMetadataProviderExecutorResult throws at the cast and is
                // dropped at await.
                executors
                    .map { async { it.execute(type) as DeviceStateMetadataProviderExecutorResult } }
                    .mapNotNull {
                        try {
                            it.await()
                        } catch (e: Exception) {
                            Log.e(TAG, "Failed to execute provider", e)
                            null
                        }
                    }
            }

        // Null hints are skipped, so the text is empty when no executor gives one.
        val hintText = responses.mapNotNull { it.hintText }.joinToString("\n")

        val metadata =
            responses.flatMap {
                // A failing read drops only this executor's metadata. The rest keep their executor
                // order.
                try {
                    it.metadata
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to aggregate metadata from an executor", e)
                    emptyList()
                }
            }

        // Later executors override earlier ones for the same itemization key.
        val itemizationTypes =
            responses
                .flatMap {
                    try {
                        it.itemizationTypes
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to aggregate itemizationTypes from an executor", e)
                        emptyList()
                    }
                }
                .associateBy { it.key }
                .values
                .sortedBy { it.key }

        return DeviceStateMetadataResponse(metadata, name, hintText, itemizationTypes)
    }
}

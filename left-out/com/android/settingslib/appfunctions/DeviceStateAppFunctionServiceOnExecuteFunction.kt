/*
 * Runs one device-state function through service.functions.execute and reports the outcome to the
 * caller's callback. Exactly one of onResult or onError is called. An AppFunctionException is
 * forwarded unchanged. Any other exception is logged with Log.wtf and wrapped as
 * ERROR_SYSTEM_ERROR. The service's own onExecuteFunctionResponse callback is passed to execute
 * separately from the caller's callback.
 */
package com.android.settingslib.appfunctions

import android.app.appfunctions.AppFunctionException
import android.app.appfunctions.ExecuteAppFunctionRequest
import android.app.appfunctions.ExecuteAppFunctionResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

private const val TAG = "DeviceStateAppFunctionService"

internal suspend fun executeDeviceStateFunction(
    service: DeviceStateAppFunctionService,
    function: DeviceStateAppFunctionType,
    parameters: DeviceStateParams,
    requestInitiatedWhileUnlocked: Boolean?,
    callingPackage: String,
    cancellationSignal: CancellationSignal,
    callback: OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException>,
    request: ExecuteAppFunctionRequest,
) {
    val response =
        try {
            service.functions.execute(
                function = function,
                parameters = parameters,
                requestInitiatedWhileUnlocked = requestInitiatedWhileUnlocked,
                callingPackage = callingPackage,
                cancellationSignal = cancellationSignal,
                completionCallback = service.onExecuteFunctionResponse(),
            )
        } catch (error: AppFunctionException) {
            callback.onError(error)
            // Returning here keeps onResult from also being called after an error has been
            // reported.
            return
        } catch (error: CancellationException) {
            // Cancellation of the request's coroutine is passed on, not reported as a failure.
            throw error
        } catch (error: Exception) {
            Log.wtf(TAG, "Unexpected failure of ${request.functionIdentifier}", error)
            // When the exception has no message, its class name is used, so the error text is
            // never null.
            callback.onError(
                AppFunctionException(
                    AppFunctionException.ERROR_SYSTEM_ERROR,
                    error.message ?: error::class.java.name,
                )
            )
            return
        }
    callback.onResult(response)
}

/*
 * Applies one device-state change, requested through an app function, to a settings preference.
 * execute checks the request type and its parameters, then executeSetDeviceStateRequest resolves
 * the key to a screen and a preference. It asks getExpectedBasicType for the preference's declared
 * type, turns the raw string into a typed value, and sends a single set request to a provider that
 * is created lazily. A failure handled at any stage returns a response with changed set to false,
 * while any exception that escapes becomes a result with a null response.
 */
package com.android.settingslib.appfunctions.executors

import android.content.Context
import android.os.Binder
import android.util.Log
import com.android.appfunctions.schema.devicestate.v1.SetDeviceStateItemResponse
import com.android.settingslib.appfunctions.DeviceStateAppFunctionType
import com.android.settingslib.appfunctions.DeviceStateParams
import com.android.settingslib.appfunctions.DeviceStateSetterExecutorResult
import com.android.settingslib.appfunctions.utils.determineParamName
import com.android.settingslib.appfunctions.utils.resolveScreenAndPreferenceKey
import com.android.settingslib.graph.BasicType
import com.android.settingslib.graph.BasicValue
import com.android.settingslib.graph.GetFilter
import com.android.settingslib.graph.GetScreensRequest
import com.android.settingslib.graph.LocalCatalystV2Provider
import com.android.settingslib.graph.ParametersMap
import com.android.settingslib.graph.SetPreferenceRequest
import com.android.settingslib.graph.SetPreferencesRequest
import com.android.settingslib.graph.SetPreferencesResult
import com.android.settingslib.ipc.ApiPermissionChecker
import com.android.settingslib.metadata.SettingsApiProviderMetricsLogger
import java.util.Objects

/**
 * Handles state mutation requests from the framework.
 */
class CatalystStateSetterExecutor(
    private val context: Context,
    logger: SettingsApiProviderMetricsLogger,
) : DeviceStateExecutor {

    /**
     * The provider is built on first use, and both the type lookup and the write go through this
     * one instance. Both of its permission checkers always allow, and the calling pid and uid are
     * still passed with every request.
     */
    private val provider by lazy {
        LocalCatalystV2Provider(
            /* appContext= */ Objects.requireNonNull(context.applicationContext),
            /* exportedReadPermissionChecker= */ ApiPermissionChecker.alwaysAllow(),
            /* exportedWritePermissionChecker= */ ApiPermissionChecker.alwaysAllow(),
            flags = 3,
            metricsLogger = null,
        )
    }

    /**
     * Only SET_DEVICE_STATE is acted on. Any other type returns an unchanged response whose value
     * reads "Not implemented" and carries no error message.
     */
    override suspend fun execute(
        type: DeviceStateAppFunctionType,
        params: DeviceStateParams,
    ): DeviceStateSetterExecutorResult {
        try {
            // This check runs before the type branch, so a None payload fails even for types that
            // would otherwise get the "Not implemented" response.
            if (params is DeviceStateParams.None) {
                throw IllegalArgumentException("Missing params")
            }
            return DeviceStateSetterExecutorResult(
                when (type) {
                    DeviceStateAppFunctionType.SET_DEVICE_STATE -> {
                        // Any other kind of non-None params is rejected here and, like every
                        // exception thrown below it, ends in the catch block.
                        val item = params as? DeviceStateParams.SetItem
                            ?: throw IllegalArgumentException("Unexpected params: " + params)
                        executeSetDeviceStateRequest(item)
                    }
                    else -> SetDeviceStateItemResponse(
                        changed = false,
                        value = "Not implemented",
                    )
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error executing $type", e)
            // A null response marks a thrown failure. Failures handled in this class return a
            // SetDeviceStateItemResponse with an error message instead.
            return DeviceStateSetterExecutorResult(response = null)
        }
    }

    /**
     * Returns changed=true, with the caller's original string as the value, only when the provider
     * reports status 0 for the single request. Every earlier miss returns the value "N/A" with an
     * error message and does not throw.
     */
    suspend fun executeSetDeviceStateRequest(item: DeviceStateParams.SetItem): SetDeviceStateItemResponse {
        val param = item.params
        val key = param.key

        val (screenKey, preferenceKey) = resolveScreenAndPreferenceKey(context, key)

        // Retrieve expected preference type to parse the input string
        val rawValue: String = param.value
        // A null type covers several cases: a null screen key, a preference that is absent from
        // the screen, a missing type spec, or a lookup that threw. All of them report "Preference
        // key not found".
        val expectedType = getExpectedBasicType(screenKey, preferenceKey)
        if (expectedType == null) {
            return SetDeviceStateItemResponse(
                changed = false,
                value = "N/A",
                errorMessage = "Preference key not found: $key",
            )
        }
        // Even though expectedType is known here, parsing can still fall back. For example, "abc"
        // for an INT preference becomes a string value.
        val basicValue = parseBasicValue(rawValue, expectedType)

        var parametersMap: ParametersMap? = null
        // When itemization keys are given, they are sent as one screen parameter. When there are
        // none, parametersMap stays null and the request carries no parameters.
        if (!param.itemizationKeys.isEmpty()) {
            // Use shared utility to extract the parameter keyFieldName of the setting
            val paramName = if (screenKey != null) determineParamName(screenKey) else null

            if (paramName == null) {
                Log.e(TAG, "Cannot determine parameter name for preference: " + key)
                return SetDeviceStateItemResponse(
                    changed = false,
                    value = "N/A",
                    errorMessage = "Cannot determine parameter name for preference: " + key,
                )
            }

            // Create a single entry with all values joined by comma
            val joinedValues = param.itemizationKeys.joinToString(",")
            // For example, keys ["a","b"] with paramName "id" give the single entry id -> "a,b".
            parametersMap = ParametersMap.ofStatic(mapOf(paramName to joinedValues))
        }

        val setPreferenceRequest =
            SetPreferenceRequest(
                key = preferenceKey,
                parameters = parametersMap,
                value = basicValue,
            )
        val setPreferencesRequest =
            SetPreferencesRequest(
                inner = listOf(setPreferenceRequest),
            )

        val response: SetPreferencesResult =
            provider.setPreferences(
                setPreferencesRequest,
                Binder.getCallingPid(),
                Binder.getCallingUid(),
            )

        // Only the first result is read because exactly one inner request was sent.
        val result = response.results.firstOrNull()
        Log.d(TAG, "Executed single request V2 setPreferences() with result: " + result?.status)

        // A status of 0 means the preference was set successfully
        return if (result != null && result.status == 0) {
            SetDeviceStateItemResponse(changed = true, value = rawValue)
        } else {
            // When result is null, the message reads "Error with status null".
            SetDeviceStateItemResponse(
                changed = false,
                value = "N/A",
                errorMessage = result?.failureReason ?: "Error with status " + result?.status,
            )
        }
    }

    /**
     * Requests the screen by its key, along with notifications, graph info and all current values,
     * using a key-prefix filter on the excludedFromAppFunctions annotation. It then maps the
     * preference to its type spec key and that key to the spec's BasicType. It returns null when
     * the screen key is null, when either match is missing, or when the call throws.
     */
    suspend fun getExpectedBasicType(screenKey: String?, preferenceKey: String?): BasicType? {
        if (screenKey == null) {
            return null
        }

        try {
            val getScreensRequest =
                GetScreensRequest(
                    inner = setOf<GetFilter>(GetFilter(screenKey)),
                    keyPrefixes =
                        setOf<GetFilter>(GetFilter(null, annotation = "excludedFromAppFunctions")),
                    includeNotifications = true,
                    includeGraphInfo = true,
                    includeAllCurrentValues = true,
                )

            val response =
                provider.getScreens(getScreensRequest, Binder.getCallingPid(), Binder.getCallingUid())

            // Find the preference definition in the response
            val preference =
                response.preferences.firstOrNull {
                    // preferenceKey may be null, in which case only a definition whose key is also
                    // null would match.
                    it.definition.key == preferenceKey
                }

            val typeKey = preference?.definition?.type?.typeSpecKey
            if (typeKey == null) {
                return null
            }

            val typeSpecResponse = response.typeSpecs.firstOrNull { it.definition.typeSpecKey == typeKey }

            if (typeSpecResponse == null) {
                return null
            }
            val typeSpec = typeSpecResponse.definition

            return typeSpec.type
        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve type spec for " + preferenceKey, e)
            return null
        }
    }

    /**
     * The declared type is tried first. A value that does not parse as that type, or a type
     * outside the five handled here, falls through to the fallback. For example, "true" with
     * BOOLEAN gives a boolean, while "5" with BOOLEAN falls back and becomes the int 5.
     */
    private fun parseBasicValue(rawValue: String, type: BasicType?): BasicValue {
        return when (type) {
            BasicType.BOOLEAN -> rawValue.toBooleanStrictOrNull()?.let { BasicValue.ofBoolean(it) }
            BasicType.INT -> rawValue.toIntOrNull()?.let { BasicValue.ofInt(it) }
            BasicType.LONG -> rawValue.toLongOrNull()?.let { BasicValue.ofLong(it) }
            BasicType.DOUBLE -> rawValue.toDoubleOrNull()?.let { BasicValue.ofDouble(it) }
            BasicType.STRING -> BasicValue.ofString(rawValue)
            else -> null
        } ?: fallbackParseBasicValue(rawValue)
    }

    /**
     * The order matters. Booleans are tried before numbers and accept only exact lowercase "true"
     * or "false". Int comes before long, so "42" stays an int, while "3000000000" becomes a long.
     * "1.5" becomes a double, and anything else is kept as a string.
     */
    private fun fallbackParseBasicValue(rawValue: String): BasicValue {
        Log.w(TAG, "Using fallback BasicValue parsing for value: $rawValue")
        return rawValue.toBooleanStrictOrNull()?.let { BasicValue.ofBoolean(it) }
            ?: rawValue.toIntOrNull()?.let { BasicValue.ofInt(it) }
            ?: rawValue.toLongOrNull()?.let { BasicValue.ofLong(it) }
            ?: rawValue.toDoubleOrNull()?.let { BasicValue.ofDouble(it) }
            ?: BasicValue.ofString(rawValue)
    }

    companion object {
        private const val TAG = "CatalystStateSetterExecutor"
    }
}

/*
 * Answers device-state AppFunction requests by reading the local settings graph through a lazily
 * created provider. `execute` dispatches on the function type and the params variant. Item
 * requests turn each key into a query, fetch every needed screen in one batched `getScreens` call,
 * then match each query to a preference, one of its instances and its preconditions to build a
 * state string. Screen requests make their own keys-only `getScreens` call with precondition data,
 * then build a description and a launch intent for each requested key. Results keep the request's
 * order, and unknown keys produce error entries instead of being dropped.
 */
package com.android.settingslib.appfunctions.executors

import android.content.Context
import android.os.Binder
import android.util.Log

import com.android.appfunctions.schema.devicestate.v1.DeviceStateItem
import com.android.appfunctions.schema.devicestate.v1.DeviceStateItemResponse
import com.android.appfunctions.schema.devicestate.v1.DeviceStateScreen
import com.android.appfunctions.schema.devicestate.v1.GetDeviceStateItemParams
import com.android.settingslib.appfunctions.DeviceStateAppFunctionType
import com.android.settingslib.appfunctions.DeviceStateItemProviderExecutorResult
import com.android.settingslib.appfunctions.DeviceStateItemsProviderExecutorResult
import com.android.settingslib.appfunctions.DeviceStateParams
import com.android.settingslib.appfunctions.DeviceStateScreensProviderExecutorResult
import com.android.settingslib.appfunctions.utils.buildScreenDescription
import com.android.settingslib.appfunctions.utils.determineParamName
import com.android.settingslib.appfunctions.utils.resolveScreenAndPreferenceKey
import com.android.settingslib.graph.BasicValue
import com.android.settingslib.graph.CatalystV2Provider
import com.android.settingslib.graph.GetFilter
import com.android.settingslib.graph.GetScreensRequest
import com.android.settingslib.graph.LocalCatalystV2Provider
import com.android.settingslib.graph.Parameter
import com.android.settingslib.graph.ParametersMap
import com.android.settingslib.graph.getAppFunctionLaunchIntent
import com.android.settingslib.ipc.ApiPermissionChecker
import com.android.settingslib.metadata.SettingsApiProviderMetricsLogger

/**
 * [CatalystStateGetterExecutor] handles AppFunction requests for:
 * - [GET_DEVICE_STATE]: Returns the [DeviceStateItemResponse] for a specific key.
 * - [GET_DEVICE_STATE_ITEMS]: Returns a list of [DeviceStateItem] for specific keys.
 * - [GET_DEVICE_STATE_SCREENS]: Returns descriptions of the requested screens.
 */
class CatalystStateGetterExecutor
@JvmOverloads
constructor(private val context: Context, val metricsLogger: SettingsApiProviderMetricsLogger? = null) : DeviceStateExecutor {

    companion object {
        private const val TAG = "CatalystStateGetterExecutor"
        /**
         * The backslash keeps the dollar sign literal, so the text is not a string template. The
         * value fills the "placeholder" parameter in launch intents for parameterized screens.
         */
        const val ITEMIZATION_PLACEHOLDER = "\$itemization"
        private const val OVERWRITE_PER_SCREEN_TIMEOUT_MS = 3000
    }

    // Built on first use and then shared by every request on this executor. It holds the
    // application context, and both permission checkers allow every call. Catalyst metrics are
    // forwarded only when a logger was supplied.
    private val provider: CatalystV2Provider by lazy {
        LocalCatalystV2Provider(
            context.applicationContext,
            ApiPermissionChecker.alwaysAllow(),
            ApiPermissionChecker.alwaysAllow(),
            requestTimeoutInMillis = 3_000,
            metricsLogger = metricsLogger?.catalystMetricsLogger,
        )
    }

    override suspend fun execute(
        appFunctionType: DeviceStateAppFunctionType,
        params: DeviceStateParams
    ): DeviceStateExecutorResult? {
        // `None` is rejected before dispatch, so none of the request paths ever run without
        // params.
        if (params is DeviceStateParams.None) {
            Log.wtf(TAG, "Missing params.")
            return null
        }
        Log.d(TAG, "Executing $appFunctionType")
        return when (appFunctionType) {
            // Only `GET_DEVICE_STATE` turns `Malformed` params into a result with a null item. For
            // the other types a mismatched variant, `Malformed` included, goes through
            // `requireParams` and yields null.
            DeviceStateAppFunctionType.GET_DEVICE_STATE -> when (params) {
                is DeviceStateParams.Malformed ->
                    DeviceStateItemProviderExecutorResult(null)
                is DeviceStateParams.GetItem ->
                    executeGetDeviceStateRequest(params)
                else ->
                    requireParams<DeviceStateParams.GetItem>(params)?.let { executeGetDeviceStateRequest(it) }
            }
            DeviceStateAppFunctionType.GET_DEVICE_STATE_ITEMS -> when (params) {
                is DeviceStateParams.GetItems ->
                    executeGetDeviceStateItemsRequest(params)
                else -> 
                    requireParams<DeviceStateParams.GetItems>(params)?.let { executeGetDeviceStateItemsRequest(it) }
            }
            DeviceStateAppFunctionType.GET_DEVICE_STATE_SCREENS -> when (params) {
                is DeviceStateParams.GetScreens ->
                    executeGetDeviceStateScreensRequest(params)
                else ->
                    requireParams<DeviceStateParams.GetScreens>(params)?.let { executeGetDeviceStateScreensRequest(it) }
            }
            else -> {
                // Any other function type gets no result, only a log entry.
                Log.wtf(TAG, "Unsupported appFunctionType: $appFunctionType")
                null
            }
        }
    }

    // Uses the reified type for an `as?` cast, so a wrong variant gives null after a wtf log
    // instead of throwing.
    private inline fun <reified T : DeviceStateParams> requireParams(params: DeviceStateParams): T? {
        val typedParams = params as? T
        if (typedParams == null) {
            Log.wtf(TAG, "Unexpected params: $params")
        }
        return typedParams
    }

    // Reuses the batch path with a one-element list. `fetchDeviceStateItems` maps each query to
    // exactly one item, so `firstOrNull` always finds one here.
    internal suspend fun executeGetDeviceStateRequest(params: DeviceStateParams.GetItem): DeviceStateItemProviderExecutorResult {

        val query = parsePreferenceQuery(params.params)

        val items = fetchDeviceStateItems(listOf(query))
        val item = items.firstOrNull()?.let { DeviceStateItemResponse(it) }
        return DeviceStateItemProviderExecutorResult(item)
    }

    internal suspend fun executeGetDeviceStateItemsRequest(params: DeviceStateParams.GetItems): DeviceStateItemsProviderExecutorResult {
        // Every key is parsed before the empty check. An empty request returns at once and never
        // calls the provider.
        val queries = params.params.map { parsePreferenceQuery(it) }

        if (queries.isEmpty()) {
            return DeviceStateItemsProviderExecutorResult(emptyList())
        }

        val items = fetchDeviceStateItems(queries)
        return DeviceStateItemsProviderExecutorResult(items)
    }

    internal suspend fun executeGetDeviceStateScreensRequest(params: DeviceStateParams.GetScreens): DeviceStateScreensProviderExecutorResult {
        val screenKeys = params.params.map { it.screenKey }

        // An empty request returns without calling the provider.
        if (screenKeys.isEmpty()) {
            return DeviceStateScreensProviderExecutorResult(emptyList())
        }

        // `keysOnly` with `itemizationSymbolsEnabled` asks for screen structure, not preference
        // values, and the traversal filter carries the `excludedFromAppFunctions` access level.
        // The duplicate keys collapse into one filter through `toSet`.
        val screensRequest =
            GetScreensRequest(
                screenFilters = screenKeys.map { GetFilter(screenKey = it) }.toSet(),
                screenTraversalFilters = setOf(GetFilter(screenKey = null, callerAccessLevel = "excludedFromAppFunctions")),
                itemizationSymbolsEnabled = true,
                keysOnly = true,
                // Preconditions are needed to describe the screens.
                includePreconditionData = true,
            )

        val response =
            provider.getScreens(screensRequest, Binder.getCallingPid(), Binder.getCallingUid())

        // Lookup table for `buildScreenDescription`. A null precondition key is stored under "",
        // and if two preconditions share a key, the later one wins.
        val preconditionMap = response.preconditions.associateBy {
            it.definition.preconditionKey ?: ""
        }

        // One entry per requested key, in request order, and duplicates repeat. A key absent from
        // the response gets an error entry with "N/A" as its intent.
        val screens = screenKeys.map { screenKey ->
            val screen = response.screens.find { it.definition.key == screenKey }
            if (screen == null) {
                DeviceStateScreen(
                    description = "Error: Screen key not found",
                    appFunctionIntent = "N/A",
                    key = screenKey
                )
            } else {
                val screenDef = screen.definition
                
                // Parameterized screens get a placeholder itemization parameter
                val paramsMap = if (screenDef.params != null) {
                    @Suppress("DEPRECATION")
                    ParametersMap.of(mapOf(
                        "placeholder" to Parameter.ofValue(
                            BasicValue.ofString(ITEMIZATION_PLACEHOLDER)
                        )
                    ))
                } else null
                
                // Intent built from the screen key, the placeholder params (null for screens
                // without parameters) and this app's package name.
                val intent = getAppFunctionLaunchIntent(screenKey, paramsMap, context.packageName)
                
                val description = buildScreenDescription(context, screenDef, preconditionMap)
                DeviceStateScreen(
                    description = description,
                    appFunctionIntent = intent,
                    key = screenKey
                )
            }
        }

        return DeviceStateScreensProviderExecutorResult(screens)
    }

    // `rawKey` is the key as requested, and `key` is the resolved preference key. `screenKey` is
    // null when resolution finds no screen. `paramValue` and `parametersMap` are either both set
    // or both null.
    data class PreferenceItemQuery(
        val rawKey: String,
        val key: String,
        val screenKey: String?,
        val paramValue: String?,
        val parametersMap: ParametersMap?,
    )

    // Example: itemization keys ["a", "b"] on a screen whose param name is "x" give `paramValue`
    // "a,b" and a static map {x: "a,b"}. When the keys list is empty or no param name is found,
    // itemization is ignored and both stay null.
    internal suspend fun parsePreferenceQuery(params: GetDeviceStateItemParams): PreferenceItemQuery {
        val rawKey = params.key
        val (screenKey, key) = resolveScreenAndPreferenceKey(context, rawKey)
        val itemizationKeys = params.itemizationKeys
        val paramName = screenKey?.let { determineParamName(it) }
        val paramValue =
            if (paramName != null && itemizationKeys.isNotEmpty()) itemizationKeys.joinToString(",") else null
        val parametersMap = if (paramValue != null && paramName != null) {
            Log.d(TAG, "Determined paramName $paramName, on screen $screenKey")
            @Suppress("DEPRECATION")
            ParametersMap.ofStatic(mapOf(paramName to paramValue))
        } else null

        return PreferenceItemQuery(rawKey, key, screenKey, paramValue, parametersMap)
    }

    internal suspend fun fetchDeviceStateItems(queries: List<PreferenceItemQuery>): List<DeviceStateItem> {
        
        // Queries without a resolved screen are left out of the request but still get an output
        // entry, as not found.
        val validQueries = queries.filter { it.screenKey != null }
        val allScreensRequest =
            if (validQueries.isEmpty()) {
                // No valid queries means no provider call, so every query is reported as not
                // found.
                null
            } else {
                // One filter per valid query, carrying that query's parameters map when it has
                // one. Identical filters collapse in the set. Instance and precondition data are
                // requested because the values and allowed flags are read below.
                GetScreensRequest(
                    screenFilters = validQueries.map { query ->
                        GetFilter(
                            screenKey = query.screenKey!!,
                            parametersMaps = query.parametersMap?.let { setOf(it) } ?: emptySet()
                        )
                    }.toSet(),
                    keysOnly = true,
                    includeInstanceData = true,
                    includePreconditionData = true,
                    itemizationSymbolsEnabled = true,
                    screenTraversalFilters = setOf(GetFilter(screenKey = null, callerAccessLevel = "excludedFromAppFunctions")),
                    overwritePerScreenTimeoutMillis = OVERWRITE_PER_SCREEN_TIMEOUT_MS,
                )
            }

        val allScreensResponse =
            allScreensRequest?.let {
                provider.getScreens(
                    it,
                    Binder.getCallingPid(),
                    Binder.getCallingUid()
                )
            }

        // The output is one-to-one with `queries` and keeps their order. Example: rawKey "wifi"
        // with `paramValue` "a,b" gives the itemId `wifi:itemized["a,b"]`.
        return queries.map { query ->
            val itemId = if (query.paramValue != null) {
                "${query.rawKey}:itemized[\"${query.paramValue}\"]"
            } else {
                query.rawKey
            }

            // Takes the first preference in the whole response whose key matches, whichever
            // requested screen it came from.
            val prefResponse =
                allScreensResponse?.preferences?.find { it.definition.key == query.key }

            if (prefResponse != null) {
                // An itemized query needs an instance whose parameters map is exactly equal.
                // Otherwise the first instance is used. With no matching instance the value is
                // null and becomes "Invalid value" below.
                val instance = if (query.parametersMap != null) {
                    prefResponse.instances?.find { it.parametersMap == query.parametersMap }
                } else {
                    prefResponse.instances?.firstOrNull()
                }

                val preferenceValue = instance?.value
                // The `!!` cannot fail here, because `prefResponse` is non-null only when
                // `allScreensResponse` is non-null.
                val screenResponse = allScreensResponse!!.screens.find { it.definition.key == query.screenKey }
                val screenPreconditions = screenResponse?.definition?.preconditions ?: emptySet()

                // Combine screen preconditions with preference preconditions.
                val accessPreconditions = prefResponse.definition.accessPreconditions
                val getPreconditions = prefResponse.definition.getPreconditions
                // Keys from the screen, access and get preconditions together. A precondition in
                // any of these sets can block the value.
                val allRequiredPreconditionKeys = (screenPreconditions + accessPreconditions + getPreconditions).map { it.preconditionKey }.toSet()

                // Returns the reason from the first required precondition whose selected instance
                // is disallowed. The instance is chosen the same way as for the preference. A
                // precondition with no matching instance counts as passing, and a disallowed one
                // with no reason text reports "Precondition not met".
                val disallowedReason =
                    allScreensResponse.preconditions.firstNotNullOfOrNull { (def, instances) ->
                        if (def.preconditionKey in allRequiredPreconditionKeys) {
                            val precondInstance = if (query.parametersMap != null) {
                                instances?.find { it.parametersMap == query.parametersMap }
                            } else {
                                instances?.firstOrNull()
                            }
                            if (precondInstance != null && !precondInstance.allowed) {
                                Log.d(TAG, "Preconditions failing for preference ${prefResponse.definition.key}")
                                precondInstance.disallowedReason ?: "Precondition not met"
                            } else null
                        } else null
                    }

                val state =
                    when {
                        // A failing precondition takes priority, so its reason is reported even
                        // when a valid value exists.
                        disallowedReason != null -> "Error: $disallowedReason"
                        preferenceValue == null || preferenceValue == BasicValue.UnknownValue -> "Error: Invalid value"
                        else -> preferenceValue.asString()
                    }

                // When `purpose` is empty, the item ID is used as the display name.
                val name = prefResponse.definition.purpose.ifEmpty { itemId }

                DeviceStateItem(itemId = itemId, itemName = name, itemMetadata = state)
            } else {
                // Reached when there was no screen response or no preference in it had the
                // resolved key.
                DeviceStateItem(
                    itemId = itemId,
                    itemName = "N/A",
                    itemMetadata = "Error: Preference key not found"
                )
            }
        }
    }

    // Renders primitive values with `toString`. Any other `BasicValue` subtype becomes an empty
    // string, not an error.
    private fun BasicValue.asString(): String {
        return when (this) {
            is BasicValue.StringValue -> this.value
            is BasicValue.BooleanValue -> this.value.toString()
            is BasicValue.IntValue -> this.value.toString()
            is BasicValue.LongValue -> this.value.toString()
            is BasicValue.DoubleValue -> this.value.toString()
            else -> ""
        }
    }
}

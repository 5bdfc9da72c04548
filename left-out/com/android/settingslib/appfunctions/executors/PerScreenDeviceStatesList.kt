/*
 * Builds one PerScreenMetadata for each screen definition, describing the screen and the
 * device-state items that its preference elements expose. Screens are processed concurrently
 * within one coroutine scope. Each screen's preference relations are resolved against shared
 * lookup maps of preferences, precondition states and type specs, which are only read here. The
 * results are awaited together, so the returned list keeps the order of allScreens.
 */
package com.android.settingslib.appfunctions.executors

import com.android.appfunctions.schema.devicestate.v1.DeviceStateItemMetadata
import com.android.appfunctions.schema.devicestate.v1.PerScreenMetadata
import com.android.settingslib.appfunctions.utils.buildScreenDescription
import com.android.settingslib.graph.BasicValue
import com.android.settingslib.graph.Parameter
import com.android.settingslib.graph.ParametersMap
import com.android.settingslib.graph.PreferenceRelation
import com.android.settingslib.graph.PreferenceState
import com.android.settingslib.graph.ScreenDefinitionResponse
import com.android.settingslib.graph.TypeSpecState
import com.android.settingslib.graph.getAppFunctionLaunchIntent
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Suspends until every screen's metadata is built, and a failure in any screen's async block
 * cancels the scope and is rethrown from awaitAll.
 */
private suspend fun CatalystStateMetadataProviderExecutor.perScreenDeviceStatesList(
    allScreens: List<ScreenDefinitionResponse>,
    allPreferences: Map<String, PreferenceState>,
    preconditionStates: Map<String, PreferenceState>,
    allTypeSpecs: Map<String, TypeSpecState>,
) = coroutineScope {
    allScreens.map { screen ->
            async {
                val screenDefinition = screen.definition
                val screenKey = screenDefinition.key
                // Only preference relations become items, so other element kinds on the screen are
                // ignored.
                val preferenceItems = screenDefinition.elements.filterIsInstance<PreferenceRelation>()

                val deviceStateItems =
                    preferenceItems.mapNotNull { preference ->
                        val pKey = preference.key
                        val preferenceState = allPreferences[pKey]
                        // Preferences whose key is absent from allPreferences are dropped by
                        // mapNotNull rather than failing the whole screen.
                        if (preferenceState != null) {
                            val preferenceDef = preferenceState.definition
                            val sensitivity = preferenceDef.sensitivity.toSensitivity()
                            val isReadWrite = !preferenceDef.isReadOnly // isReadWrite
                            val typeKey = preferenceDef.type.typeSpecKey

                            // Possible values are computed only when the type has a spec key that
                            // is also present in allTypeSpecs; otherwise null is passed.
                            val possibleValues =
                                typeKey?.let { allTypeSpecs[it] }?.let {
                                    formatPossibleValues(
                                        pKey,
                                        preferenceDef,
                                        it,
                                    )
                                }
                            val hintText =
                                buildHintText(screenDefinition, preferenceDef, preconditionStates)

                            // The item id joins the screen and preference keys, so screen
                            // "display" with preference "brightness" gives "display/brightness".
                            return@mapNotNull DeviceStateItemMetadata(
                                "$screenKey/$pKey",
                                preferenceDef.purpose,
                                null,
                                sensitivity,
                                isReadWrite,
                                possibleValues,
                                hintText,
                            )
                        }

                        null
                    }

                val description = context.buildScreenDescription(screenDefinition, preconditionStates)
                // Yields one type-spec key per screen parameter, and a screen without params
                // yields an empty list.
                val typeSpecs =
                    screenDefinition.params?.params?.values?.map { it.type.typeSpecKey } ?: emptyList()
                // Every parameterized screen gets a single fixed "placeholder" parameter holding
                // the literal string "$itemization", whose backslash stops Kotlin templating;
                // screens without params pass null.
                val intentParams =
                    if (screenDefinition.params != null) {
                        ParametersMap.of(
                            mapOf(
                                "placeholder" to
                                    (Parameter.ofValue(BasicValue.ofString("\$itemization")))
                            )
                        )
                    } else null

                PerScreenMetadata(
                    description,
                    getAppFunctionLaunchIntent(screenKey, intentParams, context.packageName),
                    typeSpecs,
                    null,
                    deviceStateItems,
                )
            }
        }
        .awaitAll()
}

/*
 * Handles one preference node of a screen. It drops nodes the caller may not see and nested
 * screens, then records a reference to the preference. When preferences are requested, it converts
 * the node to a definition and adds a state for it, merged by key. With dynamic data it also adds
 * an instance that holds the value read. It then evaluates preconditions if asked. All output goes
 * into mutable sets and a map passed in at construction, so repeated calls for the nodes of a
 * screen build up the same collections.
 */
package com.android.settingslib.graph

import android.util.Log
import com.android.settingslib.metadata.PreferenceHierarchyNode
import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.ValidatedKeyParameters

/**
 * Class responsible for collecting preferences for a specific screen instance and storing in the
 * appropriate target sets.
 */
private class CollectPreferencesForScreenInstance(
    private val provider: LocalCatalystV2Provider,
    private val requestState: GetScreensRequestState,
    private val screenParams: ValidatedKeyParameters,
    private val preferenceRefs: MutableSet<PreferenceDefinitionReference>,
    private val screenMetadata: PreferenceScreenMetadata,
    private val targetTypeSpecs: MutableSet<TypeSpec>,
    private val targetPreferences: MutableSet<PreferenceState>,
    private val screenKey: String,
    private val targetPreconditions: MutableMap<String, Precondition>,
) {
    suspend operator fun invoke(prefNode: PreferenceHierarchyNode) {
        val metadata = prefNode.metadata
        if (
            !provider.isExposableTo(metadata, requestState.callingPid, requestState.callingUid) ||
                metadata is PreferenceScreenMetadata
        ) {
            // Skip nested screens or non-exposable preferences
            return
        }

        val preferenceKey = metadata.key
        // Resolved once so that the reference and any instance added below carry the same
        // parameters.
        val resolvedParams = requestState.resolvePreferenceParameters(metadata, screenParams)

        // The reference is added before the includePreferences check, so references are collected
        // even when preferences are left out of the response.
        preferenceRefs.add(
            PreferenceDefinitionReference(preferenceKey, resolvedParams),
        )

        if (!requestState.request.includePreferences) {
            return
        }

        // Any Throwable from conversion or from forCaller is logged and turns into null, which
        // skips the state and preconditions for this node only, while the reference above stays
        // recorded.
        val preferenceDefinition = try {
            // Contextual type specs are needed when the response carries type specs or when
            // precondition instance data for metadata is requested.
            val needsContextualTypeSpecs = requestState.request.includeTypeSpecs ||
                requestState.request.includePreconditionsInstanceDataForMetadata
            val convertedDef = metadata.toDefinition(
                provider.context,
                screenMetadata,
                requestState.apiContext,
                targetTypeSpecs,
                requestState.typeSpecGenerator,
                null,
                needsContextualTypeSpecs,
            )
            provider.forCaller(convertedDef, metadata, requestState.callingPid, requestState.callingUid)
        } catch (e: Throwable) {
            Log.e(
                "CatalystV2Provider",
                "Error converting pref $preferenceKey to definition",
                e,
            )
            null
        }

        if (preferenceDefinition != null) {
            val targetInstances: Set<PreferenceInstance>?
            if (requestState.request.includeDynamicData) {
                // When read access is denied the instance is still added, with a null value, so
                // the caller sees the parameters without the value.
                val actualValue = if (
                    provider.validateReadAccess(
                        metadata,
                        requestState.callingPid,
                        requestState.callingUid,
                        requestState.apiContext,
                    )
                ) {
                    metadata.readValue(
                        provider.context,
                        requestState.apiContext,
                    )
                } else {
                    null
                }
                targetInstances = setOf(PreferenceInstance(resolvedParams, actualValue))
            } else {
                targetInstances = null
            }

            // States are matched by definition key with a linear scan. If key "a" arrives first
            // with parameters p1 and later with p2, the result is one state for "a" with instances
            // {p1, p2}, and the definition from the first arrival is kept.
            val index = targetPreferences.indexOfFirst { it.definition.key == preferenceKey }
            if (index == -1) {
                targetPreferences.add(PreferenceState(preferenceDefinition, targetInstances))
            } else {
                val existing = targetPreferences.elementAt(index)
                // With no dynamic data the existing state is left as it is.
                if (targetInstances != null) {
                    val newInstances = (existing.instances ?: emptySet()) + targetInstances
                    // The state is removed and a copy is added instead of changed in place,
                    // because the set holds it by equality.
                    targetPreferences.remove(existing)
                    targetPreferences.add(existing.copy(instances = newInstances))
                }
            }

            // This runs only for preferences whose definition converted, because it needs that
            // definition.
            if (requestState.request.includePreconditions) {
                requestState.evaluatePreconditionsForPreferenceInScreen(
                    prefMetadata = metadata,
                    screenMetadata = screenMetadata,
                    screenParams = screenParams,
                    prefParams = resolvedParams,
                    screenKey = screenKey,
                    definition = preferenceDefinition,
                    localTypeSpecs = targetTypeSpecs,
                    targetPreconditions = targetPreconditions,
                )
            }
        }
    }
}

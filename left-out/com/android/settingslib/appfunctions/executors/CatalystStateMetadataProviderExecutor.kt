/*
 * Builds per-screen state metadata for device-state app functions from a single local Catalyst
 * provider query that covers screens, preferences, type specs and preconditions. execute indexes
 * the response into lookup maps by preference key, type-spec key and precondition key. It then
 * maps every screen concurrently to its states. Each state gets a possible-values string from
 * formatPossibleValues and a hint from buildHintText. Every type spec is also turned into an
 * itemization type, and that set is returned with the screens. Private BasicValue extensions
 * render values as text for both value lists and itemization details.
 */
package com.android.settingslib.appfunctions.executors

import android.content.Context
import android.os.Binder
import android.util.Log
import com.android.appfunctions.schema.devicestate.v1.ItemizationDetail
import com.android.appfunctions.schema.devicestate.v1.ItemizationType
import com.android.settingslib.appfunctions.DeviceStateAppFunctionType
import com.android.settingslib.appfunctions.DeviceStateMetadataProviderExecutorResult
import com.android.settingslib.appfunctions.DeviceStateParams
import com.android.settingslib.appfunctions.utils.buildDescriptionParagraph
import com.android.settingslib.graph.BasicType
import com.android.settingslib.graph.BasicValue
import com.android.settingslib.graph.BasicValue.BooleanValue
import com.android.settingslib.graph.BasicValue.DoubleValue
import com.android.settingslib.graph.BasicValue.IntValue
import com.android.settingslib.graph.BasicValue.ListValue
import com.android.settingslib.graph.BasicValue.LongValue
import com.android.settingslib.graph.BasicValue.StringValue
import com.android.settingslib.graph.BasicValue.UnknownValue
import com.android.settingslib.graph.CatalystV2Provider
import com.android.settingslib.graph.GetFilter
import com.android.settingslib.graph.GetScreensRequest
import com.android.settingslib.graph.LocalCatalystV2Provider
import com.android.settingslib.graph.PreconditionState
import com.android.settingslib.graph.PreferenceDefinition
import com.android.settingslib.graph.ScreenDefinition
import com.android.settingslib.graph.TypeSpecState
import com.android.settingslib.graph.proto.PreconditionStability
import com.android.settingslib.ipc.ApiPermissionChecker
import com.android.settingslib.metadata.SettingsApiProviderMetricsLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

/**
 * An [DeviceStateExecutor] that uses the Catalyst SDK to retrieve state metadata.
 *
 * This executor fetches screen, preference, type specification and precondition states from the
 * Catalyst provider, then transforms them into per-screen metadata for app function consumption.
 *
 * @param context The Android [Context].
 */
class CatalystStateMetadataProviderExecutor(
    private val context: Context,
    logger: SettingsApiProviderMetricsLogger,
) : DeviceStateExecutor {
    /**
     * Created once per executor and reused for every execute call; both permission checkers allow
     * every call, and no metrics logger is attached.
     */
    private val provider: CatalystV2Provider =
        LocalCatalystV2Provider(
            context,
            ApiPermissionChecker.alwaysAllow(),
            ApiPermissionChecker.alwaysAllow(),
            flags = 3,
            metricsLogger = null,
        )

    /**
     * Performs one getScreens round trip and returns a DeviceStateMetadataProviderExecutorResult.
     * appFunctionType appears only in the log line.
     */
    override suspend fun execute(
        appFunctionType: DeviceStateAppFunctionType,
        params: DeviceStateParams,
    ): Any? {
        Log.d(TAG, "execute called for $appFunctionType")

        // Skip screens tagged as excluded from app functions.
        val request =
            GetScreensRequest(
                emptySet(),
                setOf(GetFilter(null, tag = "excludedFromAppFunctions")),
                false,
                true,
                true,
                true,
                getAllTypeSpecs = true,
                getAllEntitiesForTypeSpec = true,
            )

        // The pid and uid come from Binder for the current incoming transaction; outside a binder
        // call, Binder reports this process's own ids.
        val response =
            provider.getScreens(
                getScreensRequest = request,
                callingPid = Binder.getCallingPid(),
                callingUid = Binder.getCallingUid(),
            )
        Log.d(TAG, "getScreens returned ${response.screens.size} screens")

        // Sorting by key makes the output order independent of provider order, because the later
        // map plus awaitAll keeps list order.
        val screenDefinitionsList = response.screens.sortedBy { it.key }
        // associateBy keeps the last entry when keys repeat; screen preferences with no entry here
        // are dropped by mapNotNull below.
        val preferenceMap = response.preferences.associateBy { it.definition.key }
        val typeSpecMap = response.typeSpecs.associateBy { it.definition.typeSpecKey }
        // Preconditions with a null key all collapse onto one shared entry, and the last one wins.
        val preconditionStateMap = response.preconditions.associateBy { it.definition.preconditionKey ?: "" }

        // supervisorScope stops one failing child from cancelling its siblings, but awaitAll still
        // rethrows the first failure, so execute fails as a whole.
        val screenMetadataList =
            supervisorScope {
                screenDefinitionsList
                    .map { screenDef ->
                        async {
                            // Resolve and map states associated with this screen.
                            val states =
                                screenDef.preferences
                                    .mapNotNull { preferenceMap[it.preference] }
                                    .map { prefState ->
                                        val prefDef = prefState.definition
                                        // possibleValues is null when the preference's type spec
                                        // key has no entry in typeSpecMap.
                                        ValueDeviceStateFullMetadata(
                                            stateKey = prefDef.key,
                                            description = prefDef.description,
                                            possibleValues =
                                                typeSpecMap[prefDef.type.typeSpecKey]?.let {
                                                    formatPossibleValues(prefDef.key, prefDef, it)
                                                },
                                            hintText =
                                                buildHintText(screenDef, prefDef, preconditionStateMap),
                                        )
                                    }
                            // The screen's description is its full breadcrumb rather than a
                            // separate description field.
                            ScreenDeviceStateMetadata(
                                screenKey = screenDef.key,
                                description = screenDef.fullBreadcrumb,
                                states = states,
                            )
                        }
                    }
                    .awaitAll()
            }

        // One itemization type per indexed type spec, including specs used inline by a single
        // preference; toSet drops equal results.
        val itemizationTypes =
            typeSpecMap.values.map { typeSpecState -> mapTypeSpecToItemizationType(typeSpecState) }.toSet()
        Log.d(
            TAG,
            "Returning ${screenMetadataList.size} screens metadata and ${itemizationTypes.size} itemization types",
        )

        // The instruction string tells consumers how to fill the placeholder in intent URIs that
        // reference itemizations.
        return DeviceStateMetadataProviderExecutorResult(
            screenMetadataList,
            "When an intentUri includes '%24itemization', that must be replaced by an actual itemization value " +
                    "before launching.",
            itemizationTypes
        )
    }

    /**
     * Collects hint paragraphs in a fixed order: access, get and write preconditions, then the set
     * warning, then permanent-unavailability notes. It returns null when nothing applies. Example:
     * one screen precondition described as "Wi-Fi must be on" plus one access precondition with an
     * empty description gives only "Preconditions to accessing: Wi-Fi must be on."
     */
    internal fun buildHintText(
        screenDef: ScreenDefinition,
        prefDef: PreferenceDefinition,
        preconditionStateMap: Map<String, PreconditionState>,
    ): String? {
        val paragraphs = mutableListOf<String>()
        // Screen preconditions come first, so their descriptions lead the joined list; duplicates
        // across the two lists are not removed.
        val accessPreconditions = screenDef.preconditions + prefDef.accessPreconditions

        // Keys that are missing from the map, or that have empty descriptions, are skipped; takeIf
        // avoids emitting a header with nothing after it.
        accessPreconditions
            .map { it.preconditionKey }
            .mapNotNull { preconditionStateMap[it]?.definition?.description }
            .filter { it.isNotEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.let { paragraphs.add("Preconditions to accessing: ${it.joinToString(", ")}.") }

        prefDef.getPreconditions
            .map { it.preconditionKey }
            .mapNotNull { preconditionStateMap[it]?.definition?.description }
            .filter { it.isNotEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.let { paragraphs.add("Preconditions to getting: ${it.joinToString(", ")}.") }

        prefDef.writePreconditions
            .map { it.preconditionKey }
            .mapNotNull { preconditionStateMap[it]?.definition?.description }
            .filter { it.isNotEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.let { paragraphs.add("Preconditions to setting: ${it.joinToString(", ")}.") }

        // A set warning is added as its own paragraph only when it is non-null and non-empty.
        val setWarning = prefDef.setWarning
        if (!setWarning.isNullOrEmpty()) {
            paragraphs.add(setWarning)
        }

        // A disallowed precondition that stays stable until the APK is updated cannot change at runtime.
        accessPreconditions
            .map { it.preconditionKey }
            .mapNotNull { preconditionStateMap[it] }
            .flatMap { it.instances.orEmpty() }
            .firstOrNull {
                // Only instances that are not allowed and whose stability equals the proto enum's
                // number qualify. The first match in precondition order supplies the reason, and
                // any later matches are ignored.
                !it.allowed && it.stabilityLevel == PreconditionStability.STABLE_UNTIL_APK_UPDATE.number
            }
            ?.disallowedReason
            ?.takeIf { it.isNotEmpty() }
            ?.let { paragraphs.add("This is permanently unavailable on this device due to: $it.") }

        (screenDef.preconditions + prefDef.accessPreconditions + prefDef.writePreconditions)
            .map { it.preconditionKey }
            .mapNotNull { preconditionStateMap[it] }
            .flatMap { it.instances.orEmpty() }
            .firstOrNull {
                // This scans access plus write preconditions, so a qualifying access precondition
                // produces both this sentence and the previous one, with the same reason.
                !it.allowed && it.stabilityLevel == PreconditionStability.STABLE_UNTIL_APK_UPDATE.number
            }
            ?.disallowedReason
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                paragraphs.add("Setting this preference is permanently unavailable on this device due to: $it.")
            }

        // Paragraphs are joined by newlines, and takeIf turns an empty result into null so callers
        // store no hint.
        return buildDescriptionParagraph(*paragraphs.toTypedArray(), separator = "\n").takeIf { it.isNotEmpty() }
    }

    /**
     * For finite types, lists the first instance's values as "key (descriptor)". The descriptor
     * falls back to a string parameter named by the key, then to the key itself. Example: IntValue
     * 1 with no descriptor and a params entry "1" holding StringValue "On" gives "1 (On)"; with
     * neither, it gives "1 (1)". A finite type with no instances yields null.
     */
    private fun mapPossibleValues(typeSpecState: TypeSpecState): String? =
        if (typeSpecState.definition.finite) {
            val instance = typeSpecState.instances.firstOrNull()
            instance?.values?.joinToString(", ") { value ->
                val paramKey = value.value.toValueString()
                val description = value.descriptor
                val descriptor =
                    description
                        ?: instance.parametersMap.params[paramKey]?.value?.getStringValueOrNull()
                        ?: paramKey

                "$paramKey ($descriptor)"
            }
        } else {
            // Non-finite types are described by their basic type name instead of an enumerated
            // list.
            with(typeSpecState.definition) {
                // "" for types without a basic type name.
                when (type) {
                    BasicType.BOOLEAN -> "BOOL"
                    BasicType.INT -> intRestrictions.let { "INTEGER" }
                    BasicType.DOUBLE -> "FLOAT"
                    BasicType.LONG -> "LONG"
                    BasicType.STRING -> "STRING"
                    else -> ""
                }
            }
        }

    /**
     * A preference whose type spec key differs from its own key refers to a shared type, so only a
     * reference is emitted. Example: key "brightness" with typeSpecKey "percent" and unit "%"
     * gives "itemization:percent [unit=%]". When the keys match, the values are written inline
     * through mapPossibleValues.
     */
    internal fun formatPossibleValues(
        prefDefKey: String,
        prefDef: PreferenceDefinition,
        typeSpecState: TypeSpecState,
    ): String? {
        val typeSpecKey = prefDef.type.typeSpecKey
        return if (typeSpecKey != prefDefKey) {
            StringBuilder("itemization:$typeSpecKey")
                .apply {
                    val unit = typeSpecState.definition.unitOfMeasurement
                    if (unit != null) {
                        append(" [unit=$unit]")
                    }
                }
                .toString()
        } else {
            mapPossibleValues(typeSpecState)
        }
    }

    /**
     * Uses the same descriptor fallback as mapPossibleValues but returns structured details.
     * Non-finite types, or finite types without instances, get an empty detail list, and an empty
     * description becomes null.
     */
    private fun mapTypeSpecToItemizationType(typeSpecState: TypeSpecState): ItemizationType {
        val def = typeSpecState.definition
        val details =
            if (def.finite) {
                typeSpecState.instances
                    .firstOrNull()
                    ?.let { instance ->
                        instance.values.map { dv ->
                            val key = dv.value.toValueString()
                            val descriptor =
                                dv.descriptor
                                    ?: instance.parametersMap.params[key]
                                        ?.value
                                        ?.getStringValueOrNull()
                                    ?: key
                            ItemizationDetail(key, descriptor)
                        }
                    } ?: emptyList()
            } else {
                emptyList()
            }
        return ItemizationType(
            fieldValue = def.typeSpecKey,
            details = details,
            description = def.description.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Lists are rendered recursively with brackets and comma-space separators, so a list of
     * IntValue 1 and 2 becomes "[1, 2]"; UnknownValue becomes an empty string.
     */
    private fun BasicValue.toValueString(): String =
        when (this) {
            is StringValue -> value
            is IntValue -> value.toString()
            is BooleanValue -> value.toString()
            is DoubleValue -> value.toString()
            is LongValue -> value.toString()
            is ListValue -> values.joinToString(prefix = "[", postfix = "]") { it.toValueString() }
            is UnknownValue -> ""
        }

    /**
     * Only string parameters can serve as descriptors; any other value type returns null, so the
     * caller falls back to the key.
     */
    private fun BasicValue.getStringValueOrNull(): String? = (this as? StringValue)?.value

    companion object {
        private const val TAG = "CatalystStateMetadataProviderExecutor"
    }
}

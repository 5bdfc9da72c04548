/*
 * Gathers, for one get-screens request, the screen definitions, preference definitions, type specs
 * and precondition states that pass the request's include and exclude filters. At construction the
 * filters are validated through the provider and split into key-scoped and tag-only lists.
 * processScreenKey is the entry point, called once per screen key. It rejects disallowed or
 * filtered screens, picks the parameter combinations to expand, and resolves each screen instance
 * through a cache guarded by a mutex. It then walks the instance's preference hierarchy and
 * evaluates preconditions into accumulators the caller passes in. mergePreconditions later folds
 * precondition maps into pagePreconditions; only the screen cache is thread-safe, and the page
 * accumulators are plain mutable collections.
 */
package com.android.settingslib.graph

import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.graph.proto.PreconditionStability
import com.android.settingslib.metadata.CatalystDisallowedScreensProviderFactory
import com.android.settingslib.metadata.PreferenceMetadata
import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.PreferenceScreenRegistry
import com.android.settingslib.metadata.ValidatedKeyParameters
import com.android.settingslib.metadata.isScreenFlagEnabled
import com.android.settingslib.metadata.preferencesapi.ApiOperationContext
import com.android.settingslib.metadata.preferencesapi.ApiPreference
import com.android.settingslib.metadata.preferencesapi.PreferencesApiScreen
import com.android.settingslib.metadata.preferencesapi.Stability
import com.android.settingslib.metadata.preferencesapi.preconditions.Allowed
import com.android.settingslib.metadata.preferencesapi.preconditions.Disallowed
import com.android.settingslib.metadata.preferencesapi.preconditions.Precondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

/** Mutable request-scoped accumulator for [LocalCatalystV2Provider.getScreens]. */
internal class GetScreensRequestState(
    /** Provider that owns this [GetScreensRequestState]. */
    private val provider: LocalCatalystV2Provider,
    /** Runtime context for dynamic API calls. */
    val apiContext: ApiContext,
    /** Scope used when building preference hierarchies. */
    private val scope: CoroutineScope,
    /** Original catalyst get screens request payload. */
    val request: GetScreensRequest,
    /** [TypeSpecGenerator] used for this request. */
    val typeSpecGenerator: TypeSpecGenerator,
    /** Evaluator for request-scoped preconditions. */
    private val preconditionEvaluator: PreconditionEvaluator,
    /** PID of the calling process. */
    val callingPid: Int,
    /** UID of the calling process. */
    val callingUid: Int,
) {
    /**
     * Cache to lazily hold resolved screens within this request/page, maps ScreenKey+Params to
     * container.
     */
    private val screenCache =
        ConcurrentHashMap<Pair<String, ValidatedKeyParameters>, Optional<PreferenceScreenMetadata>>()

    /** Mutex to protect cache population. */
    private val screenCacheMutex = Mutex()

    /** Accumulator collecting screen definitions for this page. */
    val pageScreens = mutableSetOf<ScreenDefinitionResponse>()

    /** Accumulator for tracking encountered preferences. */
    val pagePreferences = mutableSetOf<PreferenceDefinitionResponse>()

    /** Accumulator collecting type specs encountered for this page. */
    val pageTypeSpecs = mutableSetOf<TypeSpec>()

    /** Accumulator of resolved preconditions keyed by precondition key. */
    val pagePreconditions = mutableMapOf<String, PreconditionState>()

    /** Valid unified include filters for provider instance. */
    val validIncludeFilters: Set<GetFilter> = provider.getValidFilters(request.includeFilters)

    /** Valid unified exclude filters for provider instance. */
    val validExcludeFilters: Set<GetFilter> = provider.getValidFilters(request.excludeFilters)

    /** Filtered lists of include/exclude filters segregated by specificity to accelerate matching. */
    private val includeKeyFilters = validIncludeFilters.filter { it.key != null }
    /**
     * A filter counts as tag-only only when it has no key, so a filter that has both a key and a
     * tag sits only in the key lists and its tag is never consulted for matching.
     */
    private val includeTagFilters = validIncludeFilters.filter { it.key == null && it.tag != null }
    private val excludeKeyFilters = validExcludeFilters.filter { it.key != null }
    private val excludeTagFilters = validExcludeFilters.filter { it.key == null && it.tag != null }
    /**
     * Keys of exclude filters that carry no tag and no parameter maps; such a filter removes every
     * instance of its screen, the same rule processScreenKey applies before resolving anything.
     */
    val keyOnlyExcludeFilters: Set<String> =
        excludeKeyFilters
            .filter { it.tag == null && it.parametersMaps.isEmpty() }
            .map { it.key!! }
            .toSet()

    /** Sync-cached set of disallowed screen keys. */
    private val disallowedScreens: Set<String> =
        CatalystDisallowedScreensProviderFactory.getDisallowedScreens(provider.context)

    /**
     * Helper to check if parameters match any of the specified filters.
     *
     * @param filters Collection of filters to check against.
     * @param parameters The candidate parameter combination.
     * @return True if at least one filter applies to the given parameter map.
     */
    private fun matchesAnyFilter(filters: Collection<GetFilter>, parameters: ValidatedKeyParameters): Boolean {
        // A filter with empty parametersMaps never matches here, because any over an empty list is
        // false; whole-screen filters are handled by the parametersMaps.isEmpty() checks in
        // processScreenKey instead. Matching is exact map equality, so a filter map {a=1} does not
        // match parameters {a=1, b=2}.
        return filters.any { filter ->
            filter.parametersMaps.any { filterProto ->
                toStringMap(filterProto) == parameters.values
            }
        }
    }

    /**
     * Helper to resolve a screen's metadata container view.
     *
     * @param screenKey The key of the screen to resolve.
     * @param parameters The parameter combination for the screen.
     * @return Resolved [PreferenceScreenMetadata] [container view], or null if unavailable.
     */
    private suspend fun resolveScreenMetadata(
        screenKey: String,
        parameters: ValidatedKeyParameters,
    ): PreferenceScreenMetadata? {
        // Cache entries are keyed by screen key plus parameters, compared through the equals of
        // ValidatedKeyParameters.
        val cacheKey = Pair(screenKey, parameters)
        // Lock-free fast path. Misses are stored as an empty Optional, because ConcurrentHashMap
        // cannot hold null values, so unavailable screens are not resolved twice.
        screenCache[cacheKey]?.let { return it.orElse(null) }

        // The entry is read again under the lock so two coroutines that miss together do not both
        // call getScreenInstance; one Mutex serialises every miss, even for different keys.
        screenCacheMutex.withLock {
            screenCache[cacheKey]?.let { return it.orElse(null) }

            // Each takeIf turns a failed check into null, so the result is null when no instance
            // exists, the caller's pid and uid may not see it, or the screen's flag is off.
            val result = getScreenInstance(provider.context, screenKey, parameters, apiContext)
                ?.takeIf { provider.isExposableTo(it, callingPid, callingUid) }
                ?.takeIf { isScreenFlagEnabled(it, provider.context) }
            // The outcome, including null, is cached before returning, so later lookups for this
            // key and parameters take the fast path.
            screenCache[cacheKey] = Optional.ofNullable(result)
            return result
        }
    }

    /**
     * Fetches the first parameter combination from the schema that is not excluded by [filters], or
     * an empty parameter combination if none exist.
     *
     * @param screenKey The key of the screen to query the schema for.
     * @return First valid [ValidatedKeyParameters] combination, or EMPTY.
     */
    private suspend fun getFirstValidParameterFromSchema(
        screenKey: String,
        filters: List<GetFilter>,
    ): ValidatedKeyParameters {
        // A screen without a parameters schema is treated as unparameterised and gets the EMPTY
        // combination.
        val schema = PreferenceScreenRegistry.getScreenParametersSchema(provider.context, screenKey)
            ?: return ValidatedKeyParameters.EMPTY
        val allParams = provider.getParametersFromSchema(provider.context, apiContext, screenKey)
        // Returns the first combination that no exclude filter matches, falling back to the
        // schema's own empty combination rather than EMPTY. Example: combinations [{a=1}, {a=2}]
        // with an exclude map {a=1} yield {a=2}; if both were excluded, prepareEmpty() is
        // returned.
        return allParams.firstOrNull { !matchesAnyFilter(filters, it) } ?: schema.prepareEmpty()
    }

    /**
     * Checks if a screen is globally excluded by specific key or category tag exclusion filters.
     *
     * @param screenKey The key of the screen being checked.
     * @param tags Set of category tags applied to the screen.
     * @param parameters Parameter combination specific to the screen.
     * @return True if the current parameter set is excluded by filter criteria.
     */
    private fun isParamExcludedForScreen(
        screenKey: String,
        tags: Set<String>,
        parameters: ValidatedKeyParameters,
    ): Boolean {
        // Joins the exclude filters that name this key with the tag-only exclude filters whose tag
        // the screen carries. Filters without maps cannot match here; they were already handled as
        // whole-screen exclusions.
        val applicableExcludeFilters = excludeKeyFilters.filter { it.key == screenKey } +
                excludeTagFilters.filter { tags.contains(it.tag) }
        return matchesAnyFilter(applicableExcludeFilters, parameters)
    }

    /**
     * Calculates the set of parameterizations to expand and evaluate for a screenKey.
     *
     * @param screenKey The key of the screen to query parameter maps for.
     * @return List of [ValidatedKeyParameters] maps to traverse.
     */
    private suspend fun resolveParamsToEvaluateForScreen(screenKey: String): List<ValidatedKeyParameters> {
        val includeFiltersForKey = includeKeyFilters.filter { it.key == screenKey }
        val excludeFiltersForKey = excludeKeyFilters.filter { it.key == screenKey }

        // Instances are limited only when key include filters exist for this screen and every one
        // of them lists parameter maps. Example: a single include {key=S, maps=[{a=1}]} gives
        // false, so only {a=1} is evaluated, while adding {key=S, maps=[]} includes all instances.
        val includeAllInstances = includeFiltersForKey.isEmpty() || includeFiltersForKey.any { it.parametersMaps.isEmpty() }

        return when {
            !includeAllInstances -> {
                // Only the combinations named by the include filters, minus key-scoped exclusions;
                // tag-scoped exclusions need the screen's tags and are applied later in
                // processScreenKey.
                resolveFilteredParams(screenKey, includeFiltersForKey)
                    .filter { !matchesAnyFilter(excludeFiltersForKey, it) }
            }

            // A screen that is not parameterised has exactly one instance, represented by EMPTY.
            !PreferenceScreenRegistry.isParameterized(provider.context, screenKey) -> {
                listOf(ValidatedKeyParameters.EMPTY)
            }

            // Without dynamic data, one representative instance is enough to describe the screen.
            !request.includeDynamicData -> {
                listOf(getFirstValidParameterFromSchema(screenKey, excludeFiltersForKey))
            }

            else -> {
                // With dynamic data every combination the schema produces is expanded, minus
                // key-scoped exclusions.
                resolveAllParamsForScreen(screenKey)
                    .filter { !matchesAnyFilter(excludeFiltersForKey, it) }
            }
        }
    }

    /**
     * Processes a specific [screenKey], resolves parameters, evaluates existence and runtime
     * preconditions, writes metadata structures to collected sets, and returns true if extracted
     * validly.
     *
     * @param screenKey The key of the screen being processed.
     * @param screens Mutable set accumulator collecting screen definitions.
     * @param preferences Mutable set accumulator collecting preference definitions.
     * @param typeSpecs Mutable set accumulator collecting type specs.
     * @param preconditionStates Mutable map accumulating resolved preconditions.
     * @return True if metadata was successfully collected and added.
     */
    suspend fun processScreenKey(
        screenKey: String,
        screens: MutableSet<ScreenDefinitionResponse>,
        preferences: MutableSet<PreferenceDefinitionResponse>,
        typeSpecs: MutableSet<TypeSpec>,
        preconditionStates: MutableMap<String, PreconditionState>,
    ): Boolean {
        // Disallowed screens are dropped before any filter or registry work.
        if (screenKey in disallowedScreens) return false

        val applicableIncludeKeyFilters = includeKeyFilters.filter { it.key == screenKey }
        // If only key include filters exist and none names this screen, it cannot qualify. When
        // tag include filters exist, the decision waits until the screen's tags are known.
        if (applicableIncludeKeyFilters.isEmpty() && includeKeyFilters.isNotEmpty() && includeTagFilters.isEmpty()) {
            return false
        }

        val applicableExcludeKeyFilters = excludeKeyFilters.filter { it.key == screenKey }
        // A key exclude filter with no parameter maps removes the whole screen, so no instance
        // needs to be resolved.
        if (applicableExcludeKeyFilters.any { it.parametersMaps.isEmpty() }) {
            return false
        }

        val candidates = resolveParamsToEvaluateForScreen(screenKey)
        // The list is empty when, for example, every include map failed validation or every
        // combination was excluded.
        if (candidates.isEmpty()) return false

        // Fetch instance/schema for tags
        var representativeParams = candidates.first()
        // The first candidate is the representative: its container supplies the tags and the
        // screen definition. If it does not resolve, the whole screen is dropped without trying
        // later candidates.
        val containerInstance = resolveScreenMetadata(screenKey, representativeParams) ?: return false

        val tags = containerInstance.tags(provider.context).toSet()

        // Check applicability of screen tags to include filters
        val applicableIncludeTagFilters = includeTagFilters.filter { tags.contains(it.tag) }
        // Together these are the include filters that apply to this screen by key or by one of its
        // tags.
        val applicableIncludeFilters = applicableIncludeKeyFilters + applicableIncludeTagFilters

        // If include filters are present, screen MUST match!
        if (applicableIncludeFilters.isEmpty() && validIncludeFilters.isNotEmpty()) {
            // Include filters are present but none applies. Example: the only include filter has
            // tag "x" and the screen's tags are {y}.
            return false
        }

        // Screen is excluded entirely if an applicable exclude filter has no parameter maps
        val applicableExcludeTagFilters = excludeTagFilters.filter { tags.contains(it.tag) }
        val applicableExcludeFilters = applicableExcludeKeyFilters + applicableExcludeTagFilters
        // Same whole-screen rule as above, now also covering tag exclude filters, which need the
        // resolved tags.
        if (applicableExcludeFilters.any { it.parametersMaps.isEmpty() }) {
            return false
        }

        val pagePreferencesForScreen = mutableSetOf<PreferenceDefinitionResponse>()
        // Single-instance path: used when dynamic data is off, or when neither preferences nor
        // preconditions are requested. In that case expanding further instances would add nothing.
        if (!request.includeDynamicData || (!request.includePreferences && !request.includePreconditions)) {
            // Tag-scoped parameter exclusions are checked here, because the candidate list only
            // applied key-scoped ones.
            if (isParamExcludedForScreen(screenKey, tags, representativeParams)) {
                return false
            }

            // Preferences go both into the shared preferences accumulator and, through the
            // returned set, into this screen's definition.
            pagePreferencesForScreen.addAll(
                collectPreferencesForScreenInstance(
                    screenKey, containerInstance, representativeParams, preferences, typeSpecs, preconditionStates
                )
            )
            // Screen-level preconditions are evaluated for the representative instance only.
            if (request.includePreconditions) {
                evaluateScreenPreconditions(
                    screenKey, containerInstance, representativeParams, typeSpecs, preconditionStates
                )
            }
        } else {
            // Multi-instance path: every candidate that resolves and is not excluded is walked, so
            // preferences and precondition instances accumulate per parameter combination.
            var collectedFirstInstance = false
            for (candidate in candidates) {
                if (isParamExcludedForScreen(screenKey, tags, candidate)) continue

                // The representative is already cached from the earlier lookup; other candidates
                // may be dropped here if they are unavailable, not exposable or flagged off.
                val candidateContainer = resolveScreenMetadata(screenKey, candidate) ?: continue

                val collectedPreferences =
                    collectPreferencesForScreenInstance(
                        screenKey, candidateContainer, candidate, preferences, typeSpecs, preconditionStates
                    )
                // Only the first resolved instance's preferences go into the screen definition
                if (!collectedFirstInstance) {
                    // Only the first instance that passes is attached to the screen definition;
                    // later instances still add to the shared preferences accumulator.
                    pagePreferencesForScreen.addAll(collectedPreferences)
                    collectedFirstInstance = true
                }

                // Every evaluated instance adds its screen-precondition instances, which merge
                // under the same precondition key.
                if (request.includePreconditions) {
                    evaluateScreenPreconditions(
                        screenKey, candidateContainer, candidate, typeSpecs, preconditionStates
                    )
                }
            }
            // As on the single-instance path, a screen without any instance left is dropped.
            if (!collectedFirstInstance) return false
        }

        // Generate schema and screen definition
        val screenKeysSchema = PreferenceScreenRegistry.getScreenParametersSchema(provider.context, screenKey)

        // Type specs are generated into typeSpecs when the request asks for type specs or for
        // precondition instance data for metadata; a screen without a schema gets a null proto.
        val screenKeysSchemaProto =
            screenKeysSchema?.toParametersSchema(
                provider.context,
                apiContext,
                typeSpecs,
                typeSpecGenerator,
                request.includeTypeSpecs || request.includePreconditionsInstanceDataForMetadata,
            )

        // The definition always comes from the representative container; pagePreferencesForScreen
        // holds the first instance that passed the loop.
        val screenDefinition = containerInstance.toScreenDefinition(provider.context, screenKeysSchemaProto, pagePreferencesForScreen)
        screens.add(ScreenDefinitionResponse(screenDefinition))

        // True means one screen definition was added to screens.
        return true
    }

    /**
     * Turns each include filter's raw maps into validated parameters against the screen's schema,
     * dropping maps the provider rejects with null. The set removes duplicates named by several
     * filters. Without a schema the result is empty, and processScreenKey then skips the screen.
     */
    private fun resolveFilteredParams(screenKey: String, filtersForKey: List<GetFilter>): Set<ValidatedKeyParameters> {
        val screenKeysSchema =
            PreferenceScreenRegistry.getScreenParametersSchema(provider.context, screenKey)
                ?: return emptySet()

        return filtersForKey
            .flatMap { filter ->
                filter.parametersMaps.mapNotNull { parametersMap ->
                    provider.toValidatedKeyParameters(parametersMap, screenKey, screenKeysSchema)
                }
            }
            .toSet()
    }

    /**
     * Evaluates preconditions resolved from list of raw ApiPreconditions and populates tracking sets / maps.
     * @param preconditions List of parsed ApiPrecondition configurations to evaluate and merge.
     * @param context The operation context to evaluate preconditions against.
     * @param parameters Operational parameters view of applicable preferences.
     * @param screenKey The key of the screen containing the preconditions.
     * @param schemaMap Mapping of schema signatures for declaration merging.
     * @param preconditionStates Mutable state accumulator holding evaluated precondition instances.
     * @param evaluateInstances Flag whether to actually evaluate conditions on device.
     */
    private suspend fun evaluateAndAccumulatePreconditions(
        preconditions: List<Precondition>,
        context: ApiOperationContext,
        parameters: ParametersMap?,
        screenKey: String,
        schemaMap: ParametersSchemaMap?,
        preconditionStates: MutableMap<String, PreconditionState>,
        evaluateInstances: Boolean,
    ) {
        // For each precondition, the mapped definition is always recorded; instance data is added
        // only when evaluation is allowed.
        for (pre in preconditions) {
            val preKey = pre.getKey(provider.context)
            val mappedPre = pre.toPrecondition(provider.context, schemaMap)

            // Instances are evaluated only when preconditions are requested and either dynamic
            // data is on, or metadata instance data is requested and the caller allows evaluation.
            // Example: dynamic data off with metadata instance data on evaluates a preference's
            // own preconditions but records only definitions for its get and set preconditions.
            val instances =
                if (request.includePreconditions &&
                    (request.includeDynamicData || (request.includePreconditionsInstanceDataForMetadata && evaluateInstances))
                ) {
                    // The condition holds only for an Allowed result; a Disallowed result also
                    // supplies the reason and stability.
                    val result = preconditionEvaluator.evaluate(pre, context)
                    val instance =
                        PreconditionInstance(
                            parameters = parameters,
                            meetPrecondition = result == Allowed,
                            disabledReason = (result as? Disallowed)?.getReason(provider.context),
                            uiStability =
                                (result as? Disallowed)?.stability?.let {
                                    // Maps the metadata stability onto the proto enum number; an
                                    // Allowed result, or a Disallowed one without stability, is
                                    // reported as UNSTABLE.
                                    when (it) {
                                        Stability.STABLE_UNTIL_APK_UPDATE -> PreconditionStability.STABLE_UNTIL_APK_UPDATE.number
                                        Stability.UNSTABLE -> PreconditionStability.UNSTABLE.number
                                    }
                                } ?: PreconditionStability.UNSTABLE.number,
                        )
                    setOf(instance)
                } else {
                    // Null means not evaluated, which differs from an evaluated empty set and is
                    // kept distinct when merging.
                    null
                }

            // On a repeated key the newest mapped definition replaces the old one, and instance
            // sets are unioned, with null treated as absent. Example: existing {i1} plus new null
            // keeps {i1}; existing {i1} plus {i2} gives {i1, i2}.
            val existing = preconditionStates[preKey]
            if (existing == null) {
                preconditionStates[preKey] = PreconditionState(mappedPre, instances)
            } else {
                val combinedInstances =
                    when {
                        existing.instances != null && instances != null ->
                            existing.instances + instances

                        else ->
                            existing.instances ?: instances
                    }
                preconditionStates[preKey] = PreconditionState(mappedPre, combinedInstances)
            }
        }
    }

    /**
     * Merges items from another precondition state map into this accumulator.
     * @param other The source map of evaluated precondition states to merge in.
     */
    fun mergePreconditions(other: Map<String, PreconditionState>) {
        // Same union rule for instances as in evaluateAndAccumulatePreconditions, except that here
        // the definition already in pagePreconditions is kept instead of the incoming one.
        for ((k, v) in other) {
            val existing = pagePreconditions[k]
            if (existing == null) {
                pagePreconditions[k] = v
            } else {
                val combinedInstances =
                    when {
                        existing.instances != null && v.instances != null ->
                            existing.instances + v.instances

                        else -> existing.instances ?: v.instances
                    }
                pagePreconditions[k] = PreconditionState(existing.definition, combinedInstances)
            }
        }
    }

    /**
     * Returns a list of all possible parameter combinations for the given [screenKey].
     *
     * @param screenKey The key of the screen to query the schema for.
     * @return List of [ValidatedKeyParameters] containing all valid combinations, or an empty
     * combination from the schema if none are available.
     */
    private suspend fun resolveAllParamsForScreen(screenKey: String): MutableList<ValidatedKeyParameters> {
        val result = mutableListOf<ValidatedKeyParameters>()
        // An unparameterised screen has the single EMPTY instance.
        if (!PreferenceScreenRegistry.isParameterized(provider.context, screenKey)) {
            result.add(ValidatedKeyParameters.EMPTY)
            return result
        }
        val allParams = provider.getParametersFromSchema(provider.context, apiContext, screenKey)
        result.addAll(allParams)
        // If the schema yields no combinations, the schema's empty combination stands in. When
        // there is no schema the list stays empty, and processScreenKey then skips the screen.
        if (result.isEmpty()) {
            PreferenceScreenRegistry.getScreenParametersSchema(provider.context, screenKey)?.prepareEmpty()
                ?.let { result.add(it) }
        }
        return result
    }

    /**
     * Collects preferences for a specific screen instance by traversing its preference hierarchy.
     * @param screenKey The key of the screen to collect preferences for.
     * @param screenInstance The screen instance view to traverse.
     * @param parameters Parameter combination for the instance.
     * @param preferences Mutable set accumulator collecting preference definitions.
     * @param typeSpecs Mutable set accumulator collecting type specs.
     * @param preconditionStates Resolved preconditions map.
     * @return A set of collected preference response models.
     */
    private suspend fun collectPreferencesForScreenInstance(
        screenKey: String,
        screenInstance: PreferenceScreenMetadata,
        parameters: ValidatedKeyParameters,
        preferences: MutableSet<PreferenceDefinitionResponse>,
        typeSpecs: MutableSet<TypeSpec>,
        preconditionStates: Map<String, PreconditionState>,
    ): Set<PreferenceDefinitionResponse> {
        // Preferences found for this instance only; the shared preferences accumulator is filled
        // by the callback as well.
        val collectedPreferences = mutableSetOf<PreferenceDefinitionResponse>()

        // The callback gets this request state, the instance's parameters and all accumulators, so
        // each visited node can be recorded against this screen instance.
        val callback =
            CollectPreferencesForScreenInstance(
                provider,
                this,
                parameters,
                collectedPreferences,
                screenInstance,
                typeSpecs,
                preferences,
                screenKey,
                preconditionStates,
            )

        // The hierarchy is built in the request's coroutine scope and walked by
        // forEachRecursivelyAsync, which suspends until the traversal finishes.
        screenInstance
            .getPreferenceHierarchy(provider.context, scope)
            .forEachRecursivelyAsync(callback)

        // The returned set lets processScreenKey attach only one instance's preferences to the
        // screen definition.
        return collectedPreferences
    }

    /**
     * Helper to resolve full parameter map from proto schema for a specific preference.
     * @param metadata Container view of the preference.
     * @param parameters Operational parameter map combination.
     * @return Combined [ParametersMap] structure, or null.
     */
    private fun resolvePreferenceParameters(metadata: PreferenceMetadata, parameters: ValidatedKeyParameters): ParametersMap? {
        // An ApiPreference's own getParameters wins. Otherwise non-empty screen parameters are
        // used, and otherwise the result is null. Example: a plain preference on a screen with
        // {a=1} gets {a=1}, while on an unparameterised screen it gets null.
        return (metadata as? ApiPreference)?.getParameters?.invoke()?.values?.let {
            ParametersMap.ofStatic(it)
        } ?: if (!parameters.isEmpty()) ParametersMap.ofStatic(parameters.values) else null
    }

    /**
     * Evaluates a preference's declared preconditions with the request's [PreconditionEvaluator] and
     * accumulates resolved states.
     * @param metadata Container view of the preference evaluating preconditions.
     * @param screenMetadata Container view of the parent screen.
     * @param parameters Operational parameter map combination for the screen instance.
     * @param parametersMap Operational parameter map combination for the preference.
     * @param screenKey The key of the parent screen.
     * @param definition Compiled preference definition.
     * @param typeSpecs Compiled type specs.
     * @param preconditionStates Mutable state accumulator.
     */
    private suspend fun evaluatePreconditionsForPreferenceInScreen(
        metadata: PreferenceMetadata,
        screenMetadata: PreferenceScreenMetadata,
        parameters: ValidatedKeyParameters,
        parametersMap: ParametersMap?,
        screenKey: String,
        definition: PreferenceDefinition,
        typeSpecs: Set<TypeSpec>,
        preconditionStates: MutableMap<String, PreconditionState>,
    ) {
        // Preconditions are evaluated against the screen instance's parameters, not the
        // preference's resolved parameters map.
        val context =
            ApiOperationContext(
                applicationContext = provider.context,
                apiContext = apiContext,
                parameters = parameters,
            )

        // Preference preconditions
        (metadata as? ApiPreference)?.let {
            // A preference's own preconditions may be evaluated for instances even without dynamic
            // data when metadata instance data is requested.
            evaluateAndAccumulatePreconditions(
                it.preconditions,
                context,
                parametersMap,
                screenKey,
                definition.params,
                preconditionStates,
                evaluateInstances = true,
            )
        }
        // get preconditions
        (metadata as? ApiPreference)?.let {
            // Preconditions on the get operation are evaluated only with dynamic data; otherwise
            // only their definitions are recorded.
            evaluateAndAccumulatePreconditions(
                it.get.preconditions,
                context,
                parametersMap,
                screenKey,
                definition.params,
                preconditionStates,
                evaluateInstances = false,
            )
        }
        // set preconditions
        (metadata as? ApiPreference)?.set?.preconditions?.let {
            // Preconditions on the set operation follow the same definition-only rule when dynamic
            // data is off.
            evaluateAndAccumulatePreconditions(
                it,
                context,
                parametersMap,
                screenKey,
                definition.params,
                preconditionStates,
                evaluateInstances = false,
            )
        }
        // value preconditions
        (metadata as? ApiPreference)?.set?.valuePreconditions?.let {
            // Value preconditions are never evaluated here; the provider only records their
            // definitions.
            provider.collectValuePreconditionDefinitionsOnly(
                it,
                definition.params,
                preconditionStates,
            )
        }
    }

    private suspend fun evaluateScreenPreconditions(
        screenKey: String,
        screenMetadata: PreferenceScreenMetadata,
        parameters: ValidatedKeyParameters,
        typeSpecs: MutableSet<TypeSpec>,
        preconditionStates: MutableMap<String, PreconditionState>,
    ) {
        // Returns early when preconditions are not requested, so callers can invoke this
        // unconditionally.
        if (!request.includePreconditions) return

        val context =
            ApiOperationContext(
                applicationContext = provider.context,
                apiContext = apiContext,
                parameters = parameters,
            )

        val screenKeysSchema = PreferenceScreenRegistry.getScreenParametersSchema(provider.context, screenKey)

        // Built with the same arguments processScreenKey uses, so any type specs it generates land
        // in the same typeSpecs accumulator.
        val screenKeysSchemaProto =
            screenKeysSchema?.toParametersSchema(
                provider.context,
                apiContext,
                typeSpecs,
                typeSpecGenerator,
                request.includeTypeSpecs || request.includePreconditionsInstanceDataForMetadata,
            )

        // Only PreferencesApiScreen declares screen-level preconditions; other screens add nothing
        // here.
        if (screenMetadata is PreferencesApiScreen) {
            // The screen's parameters map is derived by the same rule as a preference's.
            val parametersMap = resolvePreferenceParameters(screenMetadata, parameters)
            evaluateAndAccumulatePreconditions(
                screenMetadata.screenPreconditions,
                context,
                parametersMap,
                screenKey,
                screenKeysSchemaProto,
                preconditionStates,
                evaluateInstances = true,
            )
        }
    }
}

/*
 * Decides which locally registered settings screens a screens request may see, and builds their
 * definitions, preferences, type specs and precondition states. Per-request work lives in
 * GetScreensRequestState. It validates and splits the include and exclude filters once. It caches
 * resolved screen instances per key and parameters. Its processScreenKey applies cheap key checks
 * first, then resolves one screen instance to read its tags and applies the tag checks. It then
 * walks the preferences of the chosen parameter instances. Results go into the caller's target
 * collections, and mergePreconditions folds precondition states into pagePreconditions.
 */
package com.android.settingslib.graph

import android.content.Context
import android.util.Log

import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.graph.proto.PreconditionStability
import com.android.settingslib.metadata.CatalystDisallowedScreensProviderFactory
import com.android.settingslib.metadata.KeyParametersSchema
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
import com.android.settingslib.metadata.preferencesapi.preconditions.ApiPreconditions
import com.android.settingslib.metadata.preferencesapi.preconditions.Disallowed
import com.android.settingslib.metadata.preferencesapi.preconditions.Precondition

import java.util.Optional
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Provides screens, preferences, type specs and preconditions from the screens registered in the
 * local app.
 */
class LocalCatalystV2Provider(
    private val context: Context,
) {
  private val TAG = "LocalCatalystV2Provider"

  @Suppress("TooGenericExceptionCaught")
  private fun isExposableTo(
      metadata: PreferenceScreenMetadata,
      callingPid: Int,
      callingUid: Int
  ): Boolean {
    // Every screen, including one visible to auditors, goes through the caller check. Any
    // exception from the caller check counts as "not exposable", so a throwing screen is hidden
    // instead of failing the whole request.
    return try {
      metadata.isExposableTo(context, callingPid, callingUid)
    } catch (e: Exception) {
      false
    }
  }

  /**
   * Collects the parameter instances produced for every canonical device of the client. Instances
   * with equal value maps are kept once. For example, device A yields {id=1},{id=2} and device B
   * yields {id=2},{id=3}, which gives {id=1},{id=2},{id=3}.
   */
  internal suspend fun getParametersFromSchema(
      context: Context,
      apiContext: ApiContext,
      screenKey: String
  ): Set<ValidatedKeyParameters> {
    // Ordered by the string form of the values, so the order is lexicographic, not numeric:
    // "{id=10}" sorts before "{id=2}". Callers that take the first element depend on this order.
    // Instances whose maps print the same are also collapsed.
    val allowed = TreeSet<ValidatedKeyParameters>(compareBy { it.values.toString() })
    val devices = DeviceStateUtil.canonicalDevices(apiContext.client)
    // Deduplicates by map equality across devices; the first instance seen for a map wins.
    val seen = HashSet<Map<String, String>>()
    for (device in devices) {
      val instances = getSerializedParametersForDevice(apiContext, screenKey, device)
      for (params in instances) {
        if (seen.add(params.values)) {
          allowed.add(params)
        }
      }
    }
    return allowed
  }

  /**
   * Deduplicates the filters. It nulls out a key that is empty or names no registered screen, and
   * a tag that is empty. A filter with key "" and tag "x" therefore becomes a pure tag filter, and
   * one with an unknown key and no tag matches neither the key lists nor the tag lists.
   */
  internal fun getValidFilters(filters: List<GetFilter>): Set<GetFilter> =
      filters.toSet().mapTo(mutableSetOf()) { filter ->
        filter.copy(
            key =
                filter.key?.takeIf {
                  it.isNotEmpty() &&
                      PreferenceScreenRegistry.getScreenMetadata(context, it) !=
                          null
                },
            tag = filter.tag?.takeIf { it.isNotEmpty() },
        )
      }

  /**
   * Returns null when the schema rejects the map with IllegalArgumentException, after logging.
   * resolveFilteredParams uses mapNotNull, so a rejected map just drops out of the requested
   * parameters.
   */
  internal fun toValidatedKeyParameters(
      parametersMap: ParametersMap,
      screenKey: String,
      schema: KeyParametersSchema,
  ): ValidatedKeyParameters? =
      try {
        schema.validate(parametersMap.toStringMap())
      } catch (e: IllegalArgumentException) {
        Log.w(TAG, "Invalid parameters for screen $screenKey", e)
        null
      }

  /**
   * Records one definition per precondition key with null instances. putIfAbsent keeps any
   * existing entry, so definitions recorded earlier with evaluated instances are not overwritten.
   */
  internal fun collectValuePreconditionDefinitionsOnly(
      preconditions: List<Precondition>,
      schema: ParametersSchemaMap?,
      preconditionStates: MutableMap<String, PreconditionState>,
  ) {
    // Only the definitions are recorded, no instance is evaluated
    for (precondition in preconditions) {
      preconditionStates.putIfAbsent(
          getKey(precondition, context),
          PreconditionState(
              definition = precondition.toPrecondition(context, schema), instances = null))
    }
  }

  /**
   * Encapsulates the state and context for processing a specific [GetScreensRequest].
   *
   * This class centralizes the filtering logic, the per-request screen caching and the
   * accumulation of precondition states.
   */
  private inner class GetScreensRequestState(
      val apiContext: ApiContext,
      private val scope: CoroutineScope,
      val request: GetScreensRequest,
      val typeSpecGenerator: TypeSpecGenerator,
      private val preconditionEvaluator: PreconditionEvaluator,
      val callingPid: Int,
      val callingUid: Int,
  ) {
    /**
     * Screens whose schema produced no usable instance and were given schema.prepareEmpty()
     * instead. evaluatePreconditionOrNull reads this to decide whether a failure may be swallowed.
     * It is a concurrent set because it is written from suspend code that may run concurrently.
     */
    val emptyParametersFallbackScreens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Request-level accumulators; pagePreconditions is filled only through mergePreconditions.
     */
    val pageScreens = mutableSetOf<ScreenDefinitionResponse>()
    val pagePreferences = mutableSetOf<PreferenceResponse>()
    val pageTypeSpecs = mutableSetOf<TypeSpecResponse>()
    val pagePreconditions = mutableMapOf<String, PreconditionState>()

    /**
     * Keyed by screen key and parameters. Optional stores negative results too: a screen that is
     * missing, not exposable to the caller, or flag-disabled is cached as empty and is not
     * resolved again. ConcurrentHashMap cannot hold null values.
     */
    private val screenCache =
        ConcurrentHashMap<Pair<String, ValidatedKeyParameters>, Optional<PreferenceScreenMetadata>>()
    /**
     * Serializes cache misses so two coroutines never build the same screen instance twice. It is
     * held across getScreenInstance, so all misses run one at a time.
     */
    private val screenCacheMutex = Mutex()

    /**
     * Computed once per request so the registry lookups in getValidFilters are not repeated per
     * screen.
     */
    val validIncludeFilters: Set<GetFilter> = getValidFilters(request.includeFilters)
    val validExcludeFilters: Set<GetFilter> = getValidFilters(request.excludeFilters)

    /**
     * A filter with a key counts only as a key filter, even if it also has a tag. Only filters
     * without a key are matched by tag.
     */
    private val includeKeyFilters = validIncludeFilters.filter { it.key != null }
    private val includeTagFilters = validIncludeFilters.filter { it.key == null && it.tag != null }
    private val excludeKeyFilters = validExcludeFilters.filter { it.key != null }
    private val excludeTagFilters = validExcludeFilters.filter { it.key == null && it.tag != null }

    /**
     * Keys excluded outright, with no tag and no parameter maps.
     * collectPreferencesForScreenInstance also checks preference keys against this set.
     * getValidFilters keeps only keys that name registered screens.
     */
    val keyOnlyExcludeFilters: Set<String> =
        excludeKeyFilters.filter { it.tag == null && it.parametersMaps.isEmpty() }.map { it.key!! }.toSet()

    /**
     * Fetched once per request state; processScreenKey rejects these keys before any other work.
     */
    private val disallowedScreens = CatalystDisallowedScreensProviderFactory.getDisallowedScreens(context)

    /**
     * Returns EMPTY when the screen has no schema. Otherwise it picks the first instance in the
     * sorted order of getParametersFromSchema that no exclude filter's parameter map equals. For
     * example, instances {id=1},{id=2} with an exclude map {id=1} give {id=2}. If every instance
     * is excluded, or none exist, it falls back to prepareEmpty() and marks the screen as a
     * fallback screen.
     */
    private suspend fun getFirstValidParameterFromSchema(
        screenKey: String,
        excludeFilters: List<GetFilter>
    ): ValidatedKeyParameters {
      val schema =
          PreferenceScreenRegistry.getScreenParametersSchema(context, screenKey)
              ?: return ValidatedKeyParameters.EMPTY
      val allParameters = getParametersFromSchema(context, apiContext, screenKey)
      // Pick the first parameter instance that no exclude filter matches
      val firstMatch =
          allParameters.firstOrNull { params ->
            excludeFilters.none { filter ->
              filter.parametersMaps.any { it.toStringMap() == params.values }
            }
          }
      if (firstMatch != null) {
        return firstMatch
      }
      val fallback = schema.prepareEmpty()
      emptyParametersFallbackScreens.add(screenKey)
      return fallback
    }

    /**
     * Checks the parameters against the exclude key filters for this screen and the exclude tag
     * filters matching the screen's tags. A filter map must equal the values exactly, so {id=1}
     * does not exclude {id=1, mode=a}.
     */
    private fun isParamExcludedForScreen(
        screenKey: String,
        tags: Set<String>,
        parameters: ValidatedKeyParameters
    ): Boolean {
      val specificExcludes = excludeKeyFilters.filter { it.key == screenKey }
      val tagExcludes = excludeTagFilters.filter { it.tag in tags }
      return (specificExcludes + tagExcludes).any { efilter ->
        efilter.parametersMaps.any { it.toStringMap() == parameters.values }
      }
    }

    /**
     * Double-checked caching: the lock-free read serves hits, and the second read under the mutex
     * catches an entry stored by a coroutine that held the lock first.
     */
    private suspend fun resolveScreenMetadata(
        screenKey: String,
        parameters: ValidatedKeyParameters
    ): PreferenceScreenMetadata? {
      val cacheKey = screenKey to parameters
      screenCache[cacheKey]?.let { return it.orElse(null) }

      return screenCacheMutex.withLock {
        screenCache[cacheKey]?.let { return@withLock it.orElse(null) }

        val metadata = getScreenInstance(context, screenKey, parameters, apiContext)
        val resolvedMetadata =
            if (metadata != null &&
                isExposableTo(metadata, callingPid, callingUid) &&
                metadata.isScreenFlagEnabled(context)) {
              metadata
            } else {
              null
            }
        screenCache[cacheKey] = Optional.ofNullable(resolvedMetadata)
        resolvedMetadata
      }
    }

    /**
     * Picks the parameter instances to evaluate. If include key filters name this screen and all
     * carry parameter maps, only those maps, minus key excludes, are used. A non-parameterized
     * screen gets EMPTY. Otherwise the request gets one instance without dynamic data, or all
     * instances minus key excludes with dynamic data.
     */
    private suspend fun resolveParamsToEvaluateForScreen(screenKey: String): List<ValidatedKeyParameters> {
      val includeKeyFiltersForScreen = includeKeyFilters.filter { it.key == screenKey }
      // True when no include key filter names this screen, because it was matched by tag or there
      // are no include filters. It is also true when one key filter names the screen without
      // parameter maps, which asks for every instance.
      val wantsAllParamsForKey =
          includeKeyFiltersForScreen.isEmpty() ||
              includeKeyFiltersForScreen.any { it.parametersMaps.isEmpty() }
      val excludeKeyFiltersForScreen = excludeKeyFilters.filter { it.key == screenKey }

      return if (!wantsAllParamsForKey) {
        // Specific parameters requested in filter.
        resolveFilteredParams(screenKey, includeKeyFiltersForScreen)
            .filterNot { params ->
              excludeKeyFiltersForScreen.any { efilter ->
                efilter.parametersMaps.any { it.toStringMap() == params.values }
              }
            }
      } else if (!PreferenceScreenRegistry.isParameterized(context, screenKey)) {
        listOf(ValidatedKeyParameters.EMPTY)
      } else {
        if (!request.includeDynamicData) {
          listOf(getFirstValidParameterFromSchema(screenKey, excludeKeyFiltersForScreen))
        } else {
          resolveAllParamsForScreen(screenKey).filterNot { params ->
            excludeKeyFiltersForScreen.any { efilter ->
              efilter.parametersMaps.any { it.toStringMap() == params.values }
            }
          }
        }
      }
    }

    /**
     * Returns every schema instance of a parameterized screen. When none exist it falls back to
     * prepareEmpty() and marks the screen as a fallback. If the screen has no schema, the list
     * stays empty and processScreenKey drops the screen.
     */
    private suspend fun resolveAllParamsForScreen(screenKey: String): List<ValidatedKeyParameters> {
      val allParams = mutableListOf<ValidatedKeyParameters>()
      if (!PreferenceScreenRegistry.isParameterized(context, screenKey)) {
        allParams.add(ValidatedKeyParameters.EMPTY)
      } else {
        allParams.addAll(getParametersFromSchema(context, apiContext, screenKey))
        if (allParams.isEmpty()) {
          PreferenceScreenRegistry.getScreenParametersSchema(context, screenKey)?.let {
            schema ->
            allParams.add(schema.prepareEmpty())
            emptyParametersFallbackScreens.add(screenKey)
          }
        }
      }
      return allParams
    }

    /**
     * Validates every parameter map of the given filters against the screen schema and drops
     * invalid ones. Without a schema the result is empty, which makes processScreenKey skip the
     * screen.
     */
    private fun resolveFilteredParams(
        screenKey: String,
        filters: List<GetFilter>
    ): Set<ValidatedKeyParameters> {
      val schema =
          PreferenceScreenRegistry.getScreenParametersSchema(context, screenKey)
              ?: return emptySet()
      return filters
          .flatMap { filter ->
            filter.parametersMaps.mapNotNull { toValidatedKeyParameters(it, screenKey, schema) }
          }
          .toSet()
    }

    /**
     * Returns true only when a screen definition was added to targetScreens. Key checks run before
     * any screen instance is resolved, because the tag checks need resolved metadata.
     */
    suspend fun processScreenKey(
        screenKey: String,
        targetScreens: MutableSet<ScreenDefinitionResponse>,
        targetPreferences: MutableSet<PreferenceResponse>,
        targetTypeSpecs: MutableSet<TypeSpecResponse>,
        targetPreconditionStates: MutableMap<String, PreconditionState>,
    ): Boolean {
      if (screenKey in disallowedScreens) return false
      // Early key filter check
      val keyIncludes = includeKeyFilters.filter { it.key == screenKey }
      // Key include filters exist, none names this screen, and no tag filter could still include
      // it.
      if (keyIncludes.isEmpty() && includeKeyFilters.isNotEmpty() && includeTagFilters.isEmpty()) {
        return false
      }

      // Early key exclude check
      val keyExcludes = excludeKeyFilters.filter { it.key == screenKey }
      // An exclude key filter without parameter maps removes the whole screen.
      if (keyExcludes.any { it.parametersMaps.isEmpty() }) return false

      val paramsToEvaluate = resolveParamsToEvaluateForScreen(screenKey)
      // Empty when, for example, every requested parameter map was invalid or excluded.
      if (paramsToEvaluate.isEmpty()) return false

      // Resolve a temporary instance to check tags
      val tempParam = paramsToEvaluate.first()
      // Tags for all later checks come from the first instance only. If that instance does not
      // resolve, the screen is dropped even if later instances would resolve.
      val screenMetadata = resolveScreenMetadata(screenKey, tempParam) ?: return false
      val tags = screenMetadata.tags(context).toSet()

      // Late filter check with tags
      val tagIncludes = includeTagFilters.filter { it.tag in tags }
      val combinedIncludes = keyIncludes + tagIncludes
      // With any include filter present, a screen matched neither by key nor by one of its tags is
      // dropped.
      if (combinedIncludes.isEmpty() && validIncludeFilters.isNotEmpty()) return false

      val tagExcludes = excludeTagFilters.filter { it.tag in tags }
      val combinedExcludes = keyExcludes + tagExcludes
      // Repeats the whole-screen exclude check now that tag-matched excludes are known.
      if (combinedExcludes.any { it.parametersMaps.isEmpty() }) return false

      val localPreferences = mutableSetOf<PreferenceResponse>()
      // Only the first instance is evaluated when dynamic data is off, or when neither preferences
      // nor preconditions are requested.
      if (!request.includeDynamicData ||
          (!request.includePreferences && !request.includePreconditions)) {
        // Fast path: only the first parameter instance is evaluated
        if (isParamExcludedForScreen(screenKey, tags, tempParam)) return false
        val preferences =
            collectPreferencesForScreenInstance(
                screenKey,
                screenMetadata,
                tempParam,
                targetPreferences,
                targetTypeSpecs,
                targetPreconditionStates)
        localPreferences.addAll(preferences)
        if (request.includePreconditions) {
          evaluateScreenPreconditions(
              screenKey, screenMetadata, tempParam, targetTypeSpecs, targetPreconditionStates)
        }
      } else {
        // Every parameter instance is evaluated, the screen keeps the first instance's preferences
        var firstParamPreferencesCollected = false
        // Instances that are excluded or do not resolve are skipped. Every evaluated instance
        // still adds its preferences to targetPreferences and its preconditions to the shared
        // state. The "first instance" is the first one that survives these checks.
        for (param in paramsToEvaluate) {
          if (isParamExcludedForScreen(screenKey, tags, param)) continue
          val metadata = resolveScreenMetadata(screenKey, param) ?: continue
          val preferences =
              collectPreferencesForScreenInstance(
                  screenKey, metadata, param, targetPreferences, targetTypeSpecs, targetPreconditionStates)
          if (!firstParamPreferencesCollected) {
            localPreferences.addAll(preferences)
            firstParamPreferencesCollected = true
          }
          if (request.includePreconditions) {
            evaluateScreenPreconditions(
                screenKey, metadata, param, targetTypeSpecs, targetPreconditionStates)
          }
        }
      }

      // The schema is null for screens without parameters, leaving parametersSchemaMap null in the
      // definition.
      val schema = PreferenceScreenRegistry.getScreenParametersSchema(context, screenKey)
      val parametersSchemaMap =
          schema?.toParametersSchema(
              context,
              apiContext,
              targetTypeSpecs,
              typeSpecGenerator,
              // Provide type specs if requested OR if preconditions need deep metadata
              includeTypeSpecs = request.includeTypeSpecs || request.includePreconditionsInstanceDataForMetadata)
      // Built from the first instance's metadata even when every instance was evaluated.
      val screen =
          screenMetadata.toScreenDefinition(context, parametersSchemaMap, localPreferences)

      targetScreens.add(ScreenDefinitionResponse(data = screen))
      return true
    }

    /**
     * Walks the screen's preference hierarchy recursively. Each response goes both into the
     * returned set, which feeds this screen's definition, and into cachedPreferences, which
     * collects across screens. A preference whose key is a key-only exclude, or that carries an
     * excluded tag, gets no response.
     */
    private suspend fun collectPreferencesForScreenInstance(
        screenKey: String,
        screenMetadata: PreferenceScreenMetadata,
        parameters: ValidatedKeyParameters,
        cachedPreferences: MutableSet<PreferenceResponse>,
        cachedTypeSpecs: MutableSet<TypeSpecResponse>,
        cachedPreconditionStates: MutableMap<String, PreconditionState>,
    ): Set<PreferenceResponse> {
      val preferences = mutableSetOf<PreferenceResponse>()
      screenMetadata
          .getPreferenceHierarchy(context, scope)
          .forEachRecursivelyAsync { preference ->
            val preferenceKey = preference.key
            // Skip if excluded by key-only or tag filters
            val tags = preference.tags(context)
            if (
                preferenceKey in keyOnlyExcludeFilters ||
                    excludeTagFilters.any { it.tag in tags }
            ) {
              return@forEachRecursivelyAsync
            }

            val parametersMap = resolvePreferenceParameters(preference, parameters)
            val preferenceDefinition = preference.toPreferenceDefinition(context, parametersMap)

            // Runs before the response is built so precondition states are accumulated for every
            // preference that is not skipped.
            if (request.includePreconditions) {
              evaluatePreconditionsForPreferenceInScreen(
                  preference,
                  screenMetadata,
                  parameters,
                  parametersMap,
                  screenKey,
                  preferenceDefinition,
                  cachedTypeSpecs,
                  cachedPreconditionStates)
            }

            val response =
                PreferenceResponse(
                    entryScreenKey = screenKey,
                    data = preferenceDefinition,
                )
            preferences.add(response)
            cachedPreferences.add(response)
          }
      return preferences
    }

    /**
     * Parameter values an ApiPreference supplies take priority. For example, a preference
     * returning {x=1} on a screen instance {id=2} gets {x=1}. A plain preference gets {id=2}, and
     * on a non-parameterized screen it gets null.
     */
    private fun resolvePreferenceParameters(
        preference: PreferenceMetadata,
        parameters: ValidatedKeyParameters
    ): ParametersMap? {
      // An ApiPreference provides its own parameters, others inherit the screen's parameters
      val values = (preference as? ApiPreference)?.getParameters?.invoke()?.values
      return if (values != null) {
        ParametersMap.ofStatic(values)
      } else if (!parameters.isEmpty()) {
        ParametersMap.ofStatic(parameters.values)
      } else {
        null
      }
    }

    /**
     * Only ApiPreference carries preconditions. Its own preconditions may be evaluated for
     * metadata (includeMetadataInstance = true). The get and set preconditions are evaluated only
     * with dynamic data. Value preconditions are recorded as definitions only. All groups use the
     * preference definition's params as their schema.
     */
    private suspend fun evaluatePreconditionsForPreferenceInScreen(
        preference: PreferenceMetadata,
        screenMetadata: PreferenceScreenMetadata,
        parameters: ValidatedKeyParameters,
        parametersMap: ParametersMap?,
        screenKey: String,
        preferenceDefinition: PreferenceDefinition,
        cachedTypeSpecs: Set<TypeSpecResponse>,
        cachedPreconditionStates: MutableMap<String, PreconditionState>,
    ) {
      val operationContext =
          ApiOperationContext(
              applicationContext = context,
              apiContext = apiContext,
              parameters = parameters)

      if (preference !is ApiPreference) return

      evaluateAndAccumulatePreconditions(
          preference.preconditions,
          operationContext,
          parametersMap,
          screenKey,
          preferenceDefinition.params,
          cachedPreconditionStates,
          includeMetadataInstance = true)
      evaluateAndAccumulatePreconditions(
          preference.get.preconditions,
          operationContext,
          parametersMap,
          screenKey,
          preferenceDefinition.params,
          cachedPreconditionStates,
          includeMetadataInstance = false)
      preference.set?.preconditions?.let {
        evaluateAndAccumulatePreconditions(
            it,
            operationContext,
            parametersMap,
            screenKey,
            preferenceDefinition.params,
            cachedPreconditionStates,
            includeMetadataInstance = false)
      }

      preference.set?.valuePreconditions?.let {
        collectValuePreconditionDefinitionsOnly(it, preferenceDefinition.params, cachedPreconditionStates)
      }
    }

    /**
     * Only a PreferencesApiScreen has screen preconditions. They are converted against the
     * screen's parameters schema and may be evaluated for metadata, like preference-level
     * preconditions.
     */
    private suspend fun evaluateScreenPreconditions(
        screenKey: String,
        screenMetadata: PreferenceScreenMetadata,
        parameters: ValidatedKeyParameters,
        cachedTypeSpecs: Set<TypeSpecResponse>,
        cachedPreconditionStates: MutableMap<String, PreconditionState>,
    ) {
      // Also guarded here so callers that skip their own includePreconditions check add nothing.
      if (!request.includePreconditions) return

      val operationContext =
          ApiOperationContext(
              applicationContext = context,
              apiContext = apiContext,
              parameters = parameters)

      val screenSchema =
          PreferenceScreenRegistry.getScreenParametersSchema(context, screenKey)
      val parametersSchemaMap =
          screenSchema?.toParametersSchema(
              context,
              apiContext,
              cachedTypeSpecs,
              typeSpecGenerator,
              // Provide type specs if requested OR if preconditions need deep metadata
              includeTypeSpecs = request.includeTypeSpecs || request.includePreconditionsInstanceDataForMetadata)

      if (screenMetadata is PreferencesApiScreen) {
        val parametersMap = resolvePreferenceParameters(screenMetadata, parameters)

        evaluateAndAccumulatePreconditions(
            screenMetadata.screenPreconditions,
            operationContext,
            parametersMap,
            screenKey,
            parametersSchemaMap,
            cachedPreconditionStates,
            includeMetadataInstance = true)
      }
    }

    /**
     * Builds each precondition's definition and, when allowed, one evaluated instance, then merges
     * it into the shared state by key. With includeDynamicData false and
     * includePreconditionsInstanceDataForMetadata true, only calls with includeMetadataInstance
     * true evaluate. The rest record definitions with null instances.
     */
    private suspend fun evaluateAndAccumulatePreconditions(
        preconditions: List<Precondition>,
        apiContext: ApiOperationContext,
        parametersMap: ParametersMap?,
        screenKey: String,
        schema: ParametersSchemaMap?,
        cachedPreconditionStates: MutableMap<String, PreconditionState>,
        includeMetadataInstance: Boolean,
    ) {
      for (precondition in preconditions) {
        val preconditionKey = getKey(precondition, context)
        val preconditionDefinition = precondition.toPrecondition(context, schema)

        val result =
            if (request.includePreconditions &&
                  (request.includeDynamicData ||
                  (request.includePreconditionsInstanceDataForMetadata && includeMetadataInstance))) {
              evaluatePreconditionOrNull(precondition, apiContext, preconditionKey, screenKey)
            } else {
              null
            }
        // A null result (not evaluated, or a tolerated failure) leaves instances null. isAllowed
        // is true only for Allowed. A reason and stability come only from Disallowed, and any
        // other result gets the UNSTABLE number.
        val instances =
            result?.let {
              setOf(
                  PreconditionInstance(
                      parameters = parametersMap,
                      isAllowed = it == Allowed,
                      disallowedReason =
                          (it as? Disallowed)?.getReason(context),
                      stability =
                          when ((it as? Disallowed)?.stability) {
                            Stability.STABLE_UNTIL_APK_UPDATE ->
                                PreconditionStability.STABLE_UNTIL_APK_UPDATE.number
                            Stability.UNSTABLE -> PreconditionStability.UNSTABLE.number
                            null -> PreconditionStability.UNSTABLE.number
                          }))
            }

        // The definition is replaced by the latest one, while instances are unioned. Null means
        // "no instances", so {a} merged with null stays {a}, and equal instances collapse in the
        // set.
        val existing = cachedPreconditionStates[preconditionKey]
        if (existing == null) {
          cachedPreconditionStates[preconditionKey] =
              PreconditionState(definition = preconditionDefinition, instances = instances)
        } else {
          val existingInstances = existing.instances
          val mergedInstances =
              if (existingInstances != null && instances != null) {
                existingInstances + instances
              } else {
                existingInstances ?: instances
              }
          cachedPreconditionStates[preconditionKey] =
              PreconditionState(definition = preconditionDefinition, instances = mergedInstances)
        }
      }
    }

    /**
     * Cancellation is always rethrown so coroutine cancellation propagates. Any other failure is
     * rethrown unless dynamic data is off and the screen is a fallback screen. In that case it is
     * logged and null is returned, so the definition is still recorded without an instance.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun evaluatePreconditionOrNull(
        precondition: Precondition,
        operationContext: ApiOperationContext,
        preconditionKey: String,
        screenKey: String,
    ): ApiPreconditions? =
        try {
          preconditionEvaluator.evaluate(precondition, operationContext)
        } catch (e: CancellationException) {
          throw e
        } catch (e: Exception) {
          // Failures are tolerated only for screens evaluated with fallback empty parameters
          if (request.includeDynamicData || !emptyParametersFallbackScreens.contains(screenKey)) {
            throw e
          }
          Log.w(TAG, "Failed to evaluate precondition $preconditionKey for screen $screenKey", e)
          null
        }

    /**
     * Unlike evaluateAndAccumulatePreconditions, a key already present keeps its existing
     * definition; only the instance sets are unioned, with null treated as "none".
     */
    fun mergePreconditions(preconditionStates: Map<String, PreconditionState>) {
      for ((key, value) in preconditionStates) {
        val existing = pagePreconditions[key]
        if (existing == null) {
          pagePreconditions[key] = value
          continue
        }
        val existingInstances = existing.instances
        val newInstances = value.instances
        val mergedInstances =
            if (existingInstances != null && newInstances != null) {
              existingInstances + newInstances
            } else {
              existingInstances ?: newInstances
            }
        pagePreconditions[key] =
            PreconditionState(definition = existing.definition, instances = mergedInstances)
      }
    }
  }
}

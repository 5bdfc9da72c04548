/*
 * Serves the two Catalyst V2 calls: it reads pages of screen and preference metadata, and it
 * writes preference values for a calling app. A read checks permission, then builds a sorted list
 * of screen keys and resumes after the key stored in the page token. It collects screens in
 * parallel, each under its own timeout and all under one overall time budget. It then merges the
 * results in key order until the page reaches its item limit, and issues a token for the next
 * page. A write resolves each preference through its screen, validates the caller and the value in
 * a fixed order, and then writes to the preference's storage.
 */
package com.android.settingslib.graph

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.ipc.ApiPermissionChecker
import com.android.settingslib.metadata.KeyParametersSchema
import com.android.settingslib.metadata.PersistentPreference
import com.android.settingslib.metadata.PreferenceMetadata
import com.android.settingslib.metadata.PreferenceScreenRegistry
import com.android.settingslib.metadata.SettingsApiCallerSourceContext
import com.android.settingslib.metadata.SettingsApiProviderMetricsLogger
import com.android.settingslib.metadata.ValidatedKeyParameters
import com.android.settingslib.metadata.isExposable
import com.android.settingslib.metadata.isScreenFlagEnabled
import com.android.settingslib.metadata.isSetAllowed
import com.android.settingslib.metadata.preferencesapi.ApiPreference
import com.android.settingslib.metadata.preferencesapi.extractSafety
import com.android.settingslib.metadata.preferencesapi.preconditions.Disallowed
import com.android.settingslib.metadata.preferencesapi.preconditions.ValuePrecondition
import com.android.settingslib.metadata.preferencesapi.types.FiniteOptionsType
import com.android.settingslib.metadata.preferencesapi.types.ListType
import com.android.settingslib.metadata.usePreferenceHierarchyScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Local implementation of the Catalyst V2 provider.
 *
 * This class handles metadata discovery and updates through the Catalyst V2 API, providing access
 * to Hierarchical Preference Screens and the Preferences they can contain.
 * - [getScreens]: Returns paginated screen metadata based on the [GetScreensRequest].
 * - [setPreferences]: Updates preferences based on the [SetPreferencesRequest].
 *
 * @property context The application context.
 * @property readPermissionChecker The checker used to verify permissions for reading hierarchies
 *   and data.
 * @property writePermissionChecker The checker used to verify permissions for updating preference
 *   values.
 * @property timeoutRunner A [ScreenTimeoutRunner] used to execute metadata collection with a
 *   per-screen timeout.
 * @property callerSource The caller source used when the coroutine context provides none.
 */
class LocalCatalystV2Provider(
    private val context: Context,
    private val readPermissionChecker: ApiPermissionChecker,
    private val writePermissionChecker: ApiPermissionChecker,
    private val timeoutRunner: ScreenTimeoutRunner = AsyncScreenTimeoutRunner(),
    private val callerSource: Int = 1,
    logger: SettingsApiProviderMetricsLogger? = null,
) : CatalystV2Provider {

    private val TAG = "LocalCatalystV2Provider"

    /**
     * Derived only from the constructor's callerSource, so a caller source taken from the
     * coroutine context does not change it. When true, the exposure and set checks get the
     * caller's UID and PID, so they can consider the caller.
     */
    private val allowsSensitivityBypass = callerSource == 2

    /**
     * Per-request accumulator for one getScreens call. The constructor properties hold the request
     * and the filters already cleaned once up front. The body properties collect the page as
     * screens are accepted in key order. Being a data class, equality and hashCode cover only the
     * constructor properties, not the accumulated page.
     */
    private data class GetScreensRequestState(
        val request: GetScreensRequest,
        val callerUid: Int,
        val callerPid: Int,
        val validIncludeFilters: Set<GetFilter>,
        val keyOnlyExcludeFilters: Set<String>,
    ) {
        /**
         * Sets, so a screen, preference or type spec reported by more than one screen appears once
         * on the page.
         */
        val pageScreens = mutableSetOf<Screen>()
        val pagePreferences = mutableSetOf<Preference>()
        val pagePreconditions = mutableMapOf<String, PreconditionState>()
        val pageTypeSpecs = mutableSetOf<TypeSpecState>()

        /**
         * Adds one screen's preconditions to the page, keyed by precondition key. The definition
         * already stored for a key is kept, and only the evaluation instances are combined.
         */
        fun mergePreconditions(results: Map<String, PreconditionState>) {
            for ((key, newState) in results) {
                val existingState = pagePreconditions[key]
                if (existingState == null) {
                    pagePreconditions[key] = newState
                } else {
                    // Instance lists are concatenated when either side has them, with a missing
                    // side treated as empty. For example, existing [a] and new null give [a];
                    // existing [a] and new [a, b] give [a, a, b], reduced to [a, b] below. Null
                    // stays null only when both sides are null.
                    val instances =
                        if (
                            existingState.evaluationInstances != null ||
                                newState.evaluationInstances != null
                        ) {
                            (existingState.evaluationInstances ?: emptyList()) +
                                (newState.evaluationInstances ?: emptyList())
                        } else {
                            null
                        }
                    pagePreconditions[key] =
                        PreconditionState(existingState.definition, instances?.distinct())
                }
            }
        }
    }

    /**
     * nextStartIndex is the index in the sorted key list where processing stopped. lastScreenKey
     * is the key of the last screen whose result was accepted into the page, or null if none was.
     */
    private data class ProcessResult(val nextStartIndex: Int, val lastScreenKey: String?)

    /**
     * Everything one screen contributes to a page, tagged with its key so the page token can
     * resume after it.
     */
    private data class ScreenProcessedResult(
        val screenKey: String,
        val screens: List<Screen>,
        val preferences: List<Preference>,
        val preconditions: Map<String, PreconditionState>,
        val typeSpecs: List<TypeSpecState>,
    )

    /**
     * A SettingsApiCallerSourceContext element in the current coroutine context takes precedence.
     * Without one, the constructor default is used.
     */
    private suspend fun resolveCallerSource(): Int {
        val fromContext = coroutineContext[SettingsApiCallerSourceContext.Key]?.callerSource
        val effectiveCallerSource = fromContext ?: callerSource
        Log.d(
            TAG,
            "LocalCatalystV2Provider: resolved callerSource=$effectiveCallerSource " +
                "(fromContext=$fromContext, " +
                "default=$callerSource)",
        )
        return effectiveCallerSource
    }

    /**
     * Returns a page of metadata for screens and their preferences based on the request filters.
     *
     * @param request The request containing filtering criteria, pagination parameters, and data
     *   density flags.
     * @param callerUid The UID of the application requesting the data, used for sensitivity and
     *   permission filtering.
     * @param callerPid The PID of the application requesting the data, used for permission
     *   filtering.
     * @return The discovered metadata and a next page token for pagination.
     */
    override suspend fun getScreens(
        request: GetScreensRequest,
        callerUid: Int,
        callerPid: Int,
    ): GetScreensResult {
        val effectiveCallerSource = resolveCallerSource()
        val startTime = SystemClock.elapsedRealtime()
        val requestedKeys = request.includeFilters.mapNotNull { it.key }
        val apiSizesMap = LinkedHashMap<String, Int>()
        var errorCode: Int? = null
        // Permission is checked before any work. Each catch records a code and rethrows the
        // exception. TimeoutCancellationException must come before CancellationException because
        // it is a subclass of it. PermissionDeniedException from checkPermission is not a
        // SecurityException, so it falls to the general branch with code 2.
        try {
            checkPermission(readPermissionChecker, request, callerUid, callerPid)
            return getScreensInternal(request, callerUid, callerPid, apiSizesMap)
        } catch (e: SecurityException) {
            errorCode = 4
            throw e
        } catch (e: IllegalArgumentException) {
            errorCode = 7
            throw e
        } catch (e: TimeoutCancellationException) {
            errorCode = 6
            throw e
        } catch (e: CancellationException) {
            errorCode = 8
            throw e
        } catch (e: Exception) {
            errorCode = 2
            throw e
        } finally {
            // errorCode is still null only when getScreensInternal returned normally. The
            // collected per-screen preference counts are then grouped by count, and only when at
            // least one screen was collected.
            val totalDuration = SystemClock.elapsedRealtime() - startTime
            if (errorCode == null && apiSizesMap.isNotEmpty()) {
                apiSizesMap.entries.groupBy({ it.value }, { it.key })
            }
        }
    }

    /**
     * Runs inside a preference hierarchy scope. It cleans the filters, picks the candidate keys,
     * finds where this page starts, collects screens up to the page limit, and packages the
     * accumulated page with a next-page token.
     */
    private suspend fun getScreensInternal(
        request: GetScreensRequest,
        callerUid: Int,
        callerPid: Int,
        apiSizesMap: MutableMap<String, Int>,
    ): GetScreensResult =
        usePreferenceHierarchyScope {
            // Only exclude filters that name a key and carry neither a tag nor parameter maps are
            // used, and only as plain screen keys to skip.
            val requestState =
                GetScreensRequestState(
                    request = request,
                    callerUid = callerUid,
                    callerPid = callerPid,
                    validIncludeFilters = getValidFilters(request.includeFilters),
                    keyOnlyExcludeFilters =
                        getValidFilters(request.excludeFilters)
                            .filter { it.tag == null && it.parametersMaps.isEmpty() }
                            .mapNotNull { it.key }
                            .toSet(),
                )
            // The checksum is the hash of the raw include filters. A token issued under one set of
            // include filters is rejected when replayed with different ones.
            val checksum = request.includeFilters.hashCode()
            val screenKeys = getScreenKeysToProcess(requestState)
            // Sorting the keys is what makes the token's last key a valid resume point.
            val startIndex = getStartIndexForScreens(request.pageToken, checksum, screenKeys)
            val processResult =
                processScreensUntilLimit(requestState, screenKeys, startIndex, apiSizesMap)
            GetScreensResult(
                screens = requestState.pageScreens.toList(),
                preferences = requestState.pagePreferences.toList(),
                preconditions = requestState.pagePreconditions.toMap(),
                typeSpecs =
                    getFinalTypeSpecsForScreens(request, requestState.pageTypeSpecs.toSet())
                        .toList(),
                nextPageToken =
                    getNextPageToken(
                        processResult.nextStartIndex,
                        screenKeys.size,
                        processResult.lastScreenKey,
                        checksum,
                    ),
            )
        }

    /**
     * With no token, the page starts at 0. With a token, the page starts at the first key strictly
     * greater than the token's last key, so keys added or removed between pages do not shift the
     * position. For example, with keys [a, c, e], last key "c" gives 2 and last key "b" gives 1.
     * If no key is greater, the result is the list size and the page is empty.
     */
    private fun getStartIndexForScreens(
        pageToken: String?,
        checksum: Int,
        screenKeys: List<String>,
    ): Int {
        var startIndex = 0
        if (pageToken != null) {
            val tokenData =
                PageTokenData.deserialize(pageToken)
                    ?: throw IllegalArgumentException("Malformed pageToken received: $pageToken.")
            if (tokenData.checksum != checksum) {
                throw IllegalArgumentException(
                    "Filters changed since the last request. Page token is invalid. Restart query without page token."
                )
            }
            // String comparison here matches the natural order used by sorted() in
            // getScreenKeysToProcess.
            startIndex =
                screenKeys.indexOfFirst { it > tokenData.lastKey }.takeIf { it != -1 }
                    ?: screenKeys.size
        }
        return startIndex
    }

    /**
     * Records each value precondition's definition under its key without evaluation instances.
     * When a key already has an entry, the existing entry is left untouched, so the first
     * definition for a key wins.
     */
    private fun collectValuePreconditionDefinitionsOnly(
        valuePreconditions: List<ValuePrecondition>,
        parametersSchemaMap: ParametersSchemaMap,
        preconditions: MutableMap<String, PreconditionState>,
    ) {
        for (precondition in valuePreconditions) {
            val key = precondition.getKey(context)
            val definition = precondition.toPrecondition(context, parametersSchemaMap)
            if (preconditions[key] == null) {
                preconditions[key] = PreconditionState(definition, null)
            }
        }
    }

    /**
     * Returns the sorted, deduplicated screen keys this request may cover. Registered screens are
     * the only source, and key-only exclude filters always remove keys.
     */
    private fun getScreenKeysToProcess(state: GetScreensRequestState): List<String> {
        // Only when every valid include filter names a key are the filters used as the explicit
        // key list. A tag-only filter, or no valid filter at all, falls through to every
        // registered screen.
        if (
            state.validIncludeFilters.isNotEmpty() &&
                state.validIncludeFilters.all { it.key != null }
        ) {
            // Requested keys with no registered screen factory are dropped silently rather than
            // reported.
            return state.validIncludeFilters
                .map { it.key!! }
                .filter {
                    PreferenceScreenRegistry.apiPreferenceScreenFactories[it] != null &&
                        it !in state.keyOnlyExcludeFilters
                }
                .distinct()
                .sorted()
        }
        // Without key-only include filters every registered screen is a candidate.
        val keys = mutableListOf<String>()
        PreferenceScreenRegistry.apiPreferenceScreenFactories.forEachKey { key ->
            if (key !in state.keyOnlyExcludeFilters) {
                keys.add(key)
            }
        }
        return keys.sorted()
    }

    /**
     * Collects the remaining screens in parallel, then accepts results one by one in key order
     * until the page limit is reached. Parallelism, the overall time budget and timing logs come
     * from global settings. The per-screen timeout comes from the request or a global setting.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun processScreensUntilLimit(
        state: GetScreensRequestState,
        screenKeys: List<String>,
        startIndex: Int,
        apiSizesMap: MutableMap<String, Int>,
    ): ProcessResult {
        // Each settings read falls back to its default on any Throwable, so a missing or
        // unreadable setting never fails the request. The defaults are 3 parallel screens, 25000
        // ms overall and logging off.
        val maxParallelism =
            try {
                Settings.Global.getInt(
                    context.contentResolver,
                    "com.android.settings.APP_FUNCTION_MAX_PARALLELISM",
                    3,
                )
            } catch (_: Throwable) {
                3
            }
        val perScreenTimeout =
            state.request.overwritePerScreenTimeout?.milliseconds ?: getDefaultPerScreenTimeout()
        val maxExecutionTime =
            try {
                Settings.Global.getLong(
                        context.contentResolver,
                        "com.android.settings.APP_FUNCTION_MAX_EXECUTION_TIME_MS",
                        25000L,
                    )
                    .milliseconds
            } catch (_: Throwable) {
                25000L.milliseconds
            }

        val logTime =
            try {
                Settings.Global.getInt(
                    context.contentResolver,
                    "com.android.settings.APP_FUNCTION_LOG_TIME",
                    0,
                ) == 1
            } catch (_: Throwable) {
                false
            }

        val keysToProcess = screenKeys.subList(startIndex, screenKeys.size)
        val semaphore = Semaphore(maxParallelism)
        // Assigned inside the timeout block but read after it, so the loop below still sees every
        // job even when the overall budget cut the block short.
        var activeJobs = emptyList<Pair<String, Deferred<ScreenProcessedResult?>>>()
        val timings = ConcurrentHashMap<String, Long>()
        val executionStartTime = SystemClock.elapsedRealtime()
        // When the overall budget runs out, withTimeoutOrNull cancels the whole scope and returns
        // null, and unfinished jobs end up cancelled. supervisorScope keeps one screen's failure
        // from cancelling its siblings.
        val executionCompleted =
            withTimeoutOrNull(maxExecutionTime) {
                supervisorScope {
                    activeJobs =
                        keysToProcess.map { key ->
                            key to
                                async {
                                    // The semaphore caps how many screens are collected at once.
                                    // Jobs are started for every key, but each waits for a permit
                                    // before calling processScreen.
                                    semaphore.withPermit {
                                        val start = SystemClock.elapsedRealtime()
                                        val result =
                                            processScreen(key, state, apiSizesMap, perScreenTimeout)
                                        if (logTime) {
                                            // -1 marks a screen that hit its own timeout
                                            timings[key] =
                                                if (result == null) -1L
                                                else SystemClock.elapsedRealtime() - start
                                        }
                                        result
                                    }
                                }
                        }
                    // Waits for completion without rethrowing child failures. Failures surface
                    // later through getCompleted.
                    activeJobs.forEach { it.second.join() }
                }
            }
        if (executionCompleted == null) {
            Log.w(TAG, "Max execution time of $maxExecutionTime exceeded.")
        }
        if (logTime) {
            val duration = SystemClock.elapsedRealtime() - executionStartTime
            Log.d(TAG, "AppFunction took ${duration}ms")
            timings.entries
                .sortedByDescending { it.value }
                .forEach { entry ->
                    val displayTime =
                        if (entry.value == -1L) "timed out" else "${entry.value}ms"
                    Log.d(TAG, "Screen ${entry.key} took $displayTime")
                }
        }

        // Process results sequentially to maintain order and enforce per-page limit checks
        var nextStartIndex = startIndex
        var lastProcessedScreenKey: String? = null
        // Results are consumed in key order, regardless of which jobs finished first.
        for ((key, job) in activeJobs) {
            val screenResult =
                if (!job.isCompleted || job.isCancelled) {
                    break
                } else {
                    // A job that threw is logged and treated like a null result. The index moves
                    // past it, but it adds nothing and does not update lastProcessedScreenKey.
                    try {
                        job.getCompleted()
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to get result for screen: $key", e)
                        null
                    }
                }

            if (screenResult != null) {
                // The page limit is checked on the union before merging. A screen that would push
                // the page over is not added and not counted, so it is the next page's first
                // screen. ignorePageLimit skips this check entirely.
                if (
                    !state.request.ignorePageLimit &&
                        exceedsBinderLimitForScreens(
                            state.pageScreens + screenResult.screens,
                            state.pagePreferences + screenResult.preferences,
                            state.pageTypeSpecs + screenResult.typeSpecs,
                            state.pagePreconditions.values.toSet() +
                                screenResult.preconditions.values.toSet(),
                        )
                ) {
                    break
                }
                state.pageScreens.addAll(screenResult.screens)
                state.pagePreferences.addAll(screenResult.preferences)
                state.pageTypeSpecs.addAll(screenResult.typeSpecs)
                state.mergePreconditions(screenResult.preconditions)
                lastProcessedScreenKey = screenResult.screenKey
            }
            // Advances for accepted, empty, null and failed results alike. Only the two break
            // paths stop it.
            nextStartIndex++
        }
        return ProcessResult(nextStartIndex, lastProcessedScreenKey)
    }

    /**
     * Returns null when the timeout runner reports the per-screen timeout instead of a result.
     */
    private suspend fun processScreen(
        key: String,
        state: GetScreensRequestState,
        apiSizesMap: MutableMap<String, Int>,
        perScreenTimeout: Duration,
    ): ScreenProcessedResult? =
        timeoutRunner.runScreen(key, perScreenTimeout) { collectScreen(key, state, apiSizesMap) }

    /**
     * Builds one screen's contribution for the caller. A screen that is missing, not exposable to
     * the caller, or has its flag off still returns a result under its key, but with no content.
     * This result is not null, so it becomes the last accepted key. Preconditions and type specs
     * are always empty here.
     */
    private suspend fun collectScreen(
        key: String,
        state: GetScreensRequestState,
        apiSizesMap: MutableMap<String, Int>,
    ): ScreenProcessedResult {
        val callerUid = state.callerUid
        val callerPid = state.callerPid
        // One shared API context serves the screen lookup and all read checks of this screen.
        val sharedContext = PreferenceScreenRegistry.generateSharedApiContext(context)
        val screen =
            getScreenInstance(context, key, ValidatedKeyParameters.EMPTY, sharedContext)?.takeIf {
                it.isExposableTo(callerUid, callerPid) && it.isScreenFlagEnabled(context)
            }
                ?: return ScreenProcessedResult(
                    screenKey = key,
                    screens = emptyList(),
                    preferences = emptyList(),
                    preconditions = emptyMap(),
                    typeSpecs = emptyList(),
                )
        val preferences = mutableListOf<Preference>()
        // A preference is included only if it is both exposable to the caller and readable by the
        // caller. Its definition may then be marked writable by forCaller.
        for (metadata in screen.getPreferenceHierarchy(context).allPreferences()) {
            if (
                !metadata.isExposableTo(callerUid, callerPid) ||
                    !validateReadAccess(metadata, callerUid, callerPid, sharedContext)
            ) {
                continue
            }
            preferences.add(
                Preference(
                    forCaller(metadata.toPreferenceDefinition(context), metadata, callerUid, callerPid)
                )
            )
        }
        // Several screens run concurrently and write into the same LinkedHashMap, so access is
        // synchronized.
        synchronized(apiSizesMap) { apiSizesMap[key] = preferences.size }
        return ScreenProcessedResult(
            screenKey = key,
            screens = listOf(screen.toScreen(context)),
            preferences = preferences,
            preconditions = emptyMap(),
            typeSpecs = emptyList(),
        )
    }

    /**
     * Used when the request does not override the per-screen timeout. The default is 1000 ms, also
     * used on any read failure.
     */
    private fun getDefaultPerScreenTimeout(): Duration {
        return try {
            Settings.Global.getLong(
                    context.contentResolver,
                    "com.android.settings.APP_FUNCTION_PER_SCREEN_TIMEOUT_MS",
                    1000L,
                )
                .milliseconds
        } catch (_: Throwable) {
            1000L.milliseconds
        }
    }

    /**
     * A filter is valid when it names a key without a tag, or names no key and carries no
     * parameter maps.
     */
    private fun getValidFilters(filters: Set<GetFilter>): Set<GetFilter> =
        filters.filter {
                val keyPresent = it.key != null
                val tagPresent = it.tag != null
                val paramsEmpty = it.parametersMaps.isEmpty()
                // For example, key "x" with no tag is valid; key "x" with tag "t" is not; no key
                // with tag "t" and no parameter maps is valid; no key with parameter maps is not.
                if (keyPresent) !tagPresent else paramsEmpty
            }
            .toSet()

    /** Checks if the current page has reached the item count limit. */
    private fun exceedsBinderLimitForScreens(
        screens: Set<Screen>,
        preferences: Set<Preference>,
        typeSpecs: Set<TypeSpecState>,
        preconditions: Set<PreconditionState>,
    ): Boolean = screens.size >= 1000 || preferences.size >= 1000

    /**
     * Type specs keep their second component only when the request asks for dynamic data or for
     * precondition instance data. Otherwise each spec is paired with an empty set, which can also
     * merge specs that differed only in that component.
     */
    private fun getFinalTypeSpecsForScreens(
        request: GetScreensRequest,
        typeSpecs: Set<TypeSpecState>,
    ): Set<TypeSpecState> {
        if (!request.includeDynamicData && !request.includePreconditionsInstanceDataForMetadata) {
            return typeSpecs.map { (spec, _) -> TypeSpecState(spec, emptySet()) }.toSet()
        }
        return typeSpecs
    }

    /**
     * A token is issued only when keys remain after this page and at least one screen was
     * accepted. For example, with 5 keys and nextStartIndex 3, it holds the last accepted key.
     * Screens after that key that failed or timed out have keys greater than it, so the next page
     * processes them again.
     */
    private fun getNextPageToken(
        nextStartIndex: Int,
        totalScreens: Int,
        lastScreenKey: String?,
        checksum: Int,
    ): String? =
        if (nextStartIndex < totalScreens && lastScreenKey != null) {
            PageTokenData(lastScreenKey, checksum).serialize()
        } else null

    /**
     * Updates hierarchical preferences based on the provided request.
     *
     * Each request is verified against the preference's definition, sensitivity, and
     * preconditions before persistent storage is updated.
     *
     * @param request The request containing the preference keys and desired values.
     * @param callerUid The UID of the application requesting the change.
     * @param callerPid The PID of the application requesting the change.
     * @return A [SetPreferencesResult] detailing the status of each operation and providing
     *   context for any failures.
     */
    override suspend fun setPreferences(
        request: SetPreferencesRequest,
        callerUid: Int,
        callerPid: Int,
    ): SetPreferencesResult {
        val effectiveCallerSource = resolveCallerSource()
        val startTime = SystemClock.elapsedRealtime()
        val requestedKeys = request.requests.map { it.preferenceKey }
        val results = ArrayList<SetResult>(request.requests.size)
        var errorCode: Int? = null

        try {
            // An empty batch returns an empty result before any permission check.
            if (request.requests.isEmpty()) {
                return SetPreferencesResult(emptyList())
            }
            // A permission failure does not throw out of setPreferences. Every requested key gets
            // the same denied status, and any other checker failure gives every key the failed
            // status with the exception's class name and message.
            try {
                checkPermission(writePermissionChecker, request, callerUid, callerPid)
            } catch (e: PermissionDeniedException) {
                // status 3: permissions denied
                val deniedResults =
                    request.requests.map { requestItem ->
                        SetResult(requestItem.preferenceKey, 3, e.message)
                    }
                results.addAll(deniedResults)
                return SetPreferencesResult(deniedResults)
            } catch (e: Exception) {
                val errorMessage =
                    if (e.message.isNullOrBlank()) {
                        e.javaClass.simpleName
                    } else {
                        "${e.javaClass.simpleName}: ${e.message}"
                    }
                // status 4: failed
                val errorResults =
                    request.requests.map { requestItem ->
                        SetResult(requestItem.preferenceKey, 4, errorMessage)
                    }
                results.addAll(errorResults)
                return SetPreferencesResult(errorResults)
            }

            // One shared API context serves all items in the batch, processed in request order.
            val sharedContext = PreferenceScreenRegistry.generateSharedApiContext(context)
            for (singleRequest in request.requests) {
                val processedResult =
                    processSetPreferenceRequest(
                        request = singleRequest,
                        sharedContext = sharedContext,
                        callerUid = callerUid,
                        callerPid = callerPid,
                    )
                results.add(processedResult)
                // strategy 1 aborts on the first unsuccessful result
                if (request.strategy == 1 && processedResult.status != 0) {
                    // Items after the first non-zero status get no result entry at all.
                    break
                }
            }
            return SetPreferencesResult(results)
        } catch (e: SecurityException) {
            errorCode = 4
            throw e
        } catch (e: IllegalArgumentException) {
            errorCode = 7
            throw e
        } catch (e: TimeoutCancellationException) {
            errorCode = 6
            throw e
        } catch (e: CancellationException) {
            errorCode = 8
            throw e
        } catch (e: Exception) {
            errorCode = 2
            throw e
        } finally {
            val totalDuration = SystemClock.elapsedRealtime() - startTime
            if (errorCode == null && results.isNotEmpty()) {
                results.groupBy { mapSetResultStatusToApiResult(it.status) }
            }
        }
    }

    /**
     * Resolves, validates and writes one preference. The status is 0 on success, 1 when the key,
     * screen or ApiPreference cannot be found, 2 for invalid parameters or values, 3 for denials,
     * and 4 for any other exception. Validation exceptions carry their own message into the
     * result.
     */
    private suspend fun processSetPreferenceRequest(
        request: SetPreferenceRequest,
        sharedContext: ApiContext,
        callerUid: Int,
        callerPid: Int,
    ): SetResult {
        val key = request.preferenceKey
        try {
            // The screen key is looked up first because the screen's parameter schema must
            // validate the request parameters before the screen can be instantiated.
            val screenKey =
                PreferenceScreenRegistry.getScreenKeyForPreference(context, key, sharedContext)
                    ?: return SetResult(request.preferenceKey, 1, "Preference key not found")

            val parameters = resolveValidatedParameters(screenKey, request.parametersMap)

            // The screen must be exposable and have its flag enabled. Otherwise it is reported as
            // not found, the same as an unknown key.
            val screen =
                getScreenInstance(context, screenKey, parameters, sharedContext)?.takeIf {
                    it.isExposable(context) && it.isScreenFlagEnabled(context)
                } ?: return SetResult(request.preferenceKey, 1, "Preference key not found")

            // Only ApiPreference entries can be written. Any other metadata type under the key is
            // reported as not found.
            val preference =
                usePreferenceHierarchyScope {
                    screen.getPreferenceHierarchy(context, this).find(key) as? ApiPreference
                } ?: return SetResult(request.preferenceKey, 1, "Preference key not found")

            // Throws WriteValidationException on the first failed stage, so writeToStorage is
            // reached only after every check has passed.
            validateWriteAccess(
                preference,
                request.value,
                callerUid,
                callerPid,
                sharedContext,
            )

            writeToStorage(
                preference = preference,
                value = request.value,
                sharedContext = sharedContext,
            )

            return SetResult(request.preferenceKey, 0)
        } catch (e: WriteValidationException) {
            // Exhaustive over the sealed class, so adding a WriteValidationException subtype
            // requires choosing its status here.
            val status =
                when (e) {
                    is WriteValidationException.WriteNotSupported,
                    is WriteValidationException.SensitivityDenied,
                    is WriteValidationException.PermissionsDenied -> 3
                    is WriteValidationException.PreconditionDisallowed,
                    is WriteValidationException.ValuePreconditionDisallowed,
                    is WriteValidationException.UnsupportedValue,
                    is WriteValidationException.InvalidParameters,
                    is WriteValidationException.NonParameterizedScreen -> 2
                }
            return SetResult(request.preferenceKey, status, e.message)
        } catch (e: CancellationException) {
            // Cancellation ends the whole batch rather than becoming this item's failure.
            throw e
        } catch (e: Exception) {
            val errorMessage =
                if (e.message.isNullOrBlank()) {
                    e.javaClass.simpleName
                } else {
                    "${e.javaClass.simpleName}: ${e.message}"
                }
            return SetResult(request.preferenceKey, 4, errorMessage)
        }
    }

    /**
     * Turns a request's parameter map into validated screen parameters. A screen without a schema
     * accepts only a null or empty map. A screen with a schema passes the map, or an empty map, to
     * prepare, and any failure there becomes InvalidParameters.
     */
    private fun resolveValidatedParameters(
        screenKey: String,
        parametersMap: ParametersMap?,
    ): ValidatedKeyParameters {
        val screenParametersSchema =
            PreferenceScreenRegistry.getScreenParametersSchema(context, screenKey)
        return if (screenParametersSchema == null) {
            if (parametersMap != null && parametersMap.params.isNotEmpty()) {
                throw WriteValidationException.NonParameterizedScreen(screenKey)
            }
            ValidatedKeyParameters.EMPTY
        } else {
            val keyParameters = parametersMap?.toStringMap() ?: emptyMap()
            try {
                screenParametersSchema.prepare(keyParameters)
            } catch (e: Exception) {
                // handle exceptions like missing required parameters or invalid values
                // (outside of schema supported values)
                Log.w(TAG, "Failed to prepare parameters for screen $screenKey", e)
                throw WriteValidationException.InvalidParameters(screenKey)
            }
        }
    }

    /**
     * Converts a value into a plain Kotlin value, and list values recursively into a List. An
     * unrecognized kind gives null.
     */
    private fun BasicValue.getRawValue(): Any? {
        return when (val value = this) {
            is BasicValue.BooleanValue -> value.value
            is BasicValue.IntValue -> value.value
            is BasicValue.StringValue -> value.value
            is BasicValue.DoubleValue -> value.value
            is BasicValue.LongValue -> value.value
            is BasicValue.ListValue -> {
                value.values.map {
                    // A non-local return out of the inline map. One unconvertible element
                    // makes the whole list value null.
                    it.getRawValue() ?: return null
                }
            }
            else -> null
        }
    }

    /**
     * Thrown by checkPermission and caught by setPreferences to produce per-item denied results.
     */
    private class PermissionDeniedException(message: String = "Permission denied") :
        Exception(message)

    private fun checkPermission(
        checker: ApiPermissionChecker,
        request: Any,
        callerUid: Int,
        callerPid: Int,
    ) {
        /**
         * The Application is taken from applicationContext first, then from the context itself. If
         * neither is an Application, the request is denied.
         */
        val application =
            (context.applicationContext as? Application) ?: (context as? Application)
        if (application == null || !checker.hasPermission(application, callerUid, callerPid, request)) {
            throw PermissionDeniedException()
        }
    }

    /**
     * Checks if the preference can be read by the caller.
     *
     * @param preference The preference to check.
     * @param sharedContext The shared API context.
     * @return `true` if the preference can be read, `false` otherwise.
     */
    private fun validateReadAccess(
        preference: PreferenceMetadata,
        callerUid: Int,
        callerPid: Int,
        sharedContext: ApiContext,
    ): Boolean {
        // Only ApiPreference has a read permit to evaluate, so every other metadata type is hidden
        // from readers and logged.
        return when (preference) {
            is ApiPreference -> {
                // 0 means the read is permitted
                preference.evalReadPermit(context, sharedContext, callerUid, callerPid) == 0
            }
            else -> {
                Log.e(TAG, "Preference with key ${preference.key} is not an ApiPreference")
                false
            }
        }
    }

    /**
     * With the bypass enabled, exposure is decided for the specific caller; otherwise it is
     * decided by the context alone.
     */
    private fun PreferenceMetadata.isExposableTo(callerUid: Int, callerPid: Int): Boolean =
        if (allowsSensitivityBypass) {
            isExposable(context, callerUid, callerPid)
        } else {
            isExposable(context)
        }

    /**
     * Mirrors isExposableTo for the set check, using the same bypass rule.
     */
    private fun PreferenceMetadata.isSetAllowedFor(
        callerUid: Int,
        callerPid: Int,
    ): Boolean =
        if (allowsSensitivityBypass) {
            isSetAllowed(context, callerUid, callerPid)
        } else {
            isSetAllowed(context)
        }

    /** Marks a read-only definition writable when the caller is allowed to set the preference. */
    private fun forCaller(
        definition: PreferenceDefinition,
        metadata: PreferenceMetadata,
        callerUid: Int,
        callerPid: Int,
    ): PreferenceDefinition {
        // This only ever clears the read-only flag and never sets it. A definition that is already
        // writable is returned unchanged.
        if (definition.isReadOnly) {
            val supportsWrite =
                when (metadata) {
                    is ApiPreference -> metadata.set != null
                    is PersistentPreference<*> -> metadata.supportsWrite
                    else -> false
                }
            // Write support is taken from set for an ApiPreference and from supportsWrite for a
            // PersistentPreference. Any other type is never made writable.
            if (supportsWrite && metadata.isSetAllowedFor(callerUid, callerPid)) {
                return definition.copy(isReadOnly = false)
            }
        }
        return definition
    }

    /**
     * Validates whether a set operation is allowed for the given preference.
     *
     * This method checks across multiple stages:
     * 1. Caller `sensitivity` and `write_permissions`.
     * 2. Definition-level capability (e.g., whether the preference `supports_write`).
     * 3. `preconditions` defined by the preference owner.
     * 4. `value_preconditions` which constrain the set of allowed values.
     *
     * @param preference The [ApiPreference] to validate.
     * @param value The [BasicValue] the caller intends to set.
     * @param callerUid The UID of the application making the request.
     * @param callerPid The PID of the process making the request.
     * @param sharedContext The [ApiContext] used to resolve value resolvers and conditions.
     * @throws WriteValidationException if any validation stage fails.
     */
    private suspend fun validateWriteAccess(
        preference: ApiPreference,
        value: BasicValue,
        callerUid: Int,
        callerPid: Int,
        sharedContext: ApiContext,
    ) {

        // These three stages map to status 3 in processSetPreferenceRequest, and they run before
        // any precondition or value is examined.
        if (!preference.isSetAllowedFor(callerUid, callerPid)) {
            throw WriteValidationException.SensitivityDenied(preference.key)
        }

        if (
            !preference.getWritePermissions(context)
                .check(context, callerUid, callerPid)
        ) {
            throw WriteValidationException.PermissionsDenied(preference.key)
        }

        if (!preference.supportsWrite) {
            throw WriteValidationException.WriteNotSupported(preference.key)
        }

        // The operation context is what value preconditions are evaluated against below.
        val operationContext =
            preference.getApiOperationContext(context, sharedContext)

        val preconditions =
            preference.set?.preconditions ?: emptyList()
        // Preconditions come from the preference's set definition. No set definition means no
        // preconditions.
        val preconditionResult =
            preference.evaluatePreconditions(context, sharedContext, preconditions)
        if (preconditionResult is Disallowed) {
            throw WriteValidationException.PreconditionDisallowed(
                preference.key,
                preconditionResult.getReason(context),
            )
        }

        // The value's kind must be convertible. A list containing an unconvertible element fails
        // here as a whole.
        val rawValue =
            value.getRawValue() ?: throw WriteValidationException.UnsupportedValue(
                preference.key
            )
        val preferenceType = preference.type
        val listType = preferenceType as? ListType
        val isRawValueAList = rawValue is List<*>
        // A list value must go to a list type, and a non-list value to a non-list type. For
        // example, a single BooleanValue for a ListType preference, or a ListValue for a scalar
        // one, is rejected.
        if (isRawValueAList != (listType != null)) {
            throw WriteValidationException.UnsupportedValue(preference.key)
        }
        // Each element must be an instance of the list type's element class. For example, elements
        // [1, "a"] against an Int element type fail on "a".
        if (isRawValueAList && listType != null) {
            val elementType =
                listType.elementType.externalType.clazz
            for (element in rawValue as List<*>) {
                if (!elementType.isInstance(element)) {
                    throw WriteValidationException.UnsupportedValue(preference.key)
                }
            }
        }
        val valuePreconditions =
            preference.set?.valuePreconditions ?: emptyList()
        // Value preconditions run in order, and the first Disallowed result stops validation with
        // its reason.
        for (precondition in valuePreconditions) {
            val result = precondition.evaluate(operationContext, rawValue)
            if (result is Disallowed) {
                throw WriteValidationException.ValuePreconditionDisallowed(
                    preference.key,
                    result.getReason(context),
                )
            }
        }
    }

    /**
     * Each subtype builds a message containing the preference or screen key.
     * processSetPreferenceRequest maps each subtype to a status and returns the message to the
     * caller.
     */
    private sealed class WriteValidationException(message: String) : Exception(message) {
        class SensitivityDenied(key: String) : WriteValidationException("Sensitivity denied for $key")

        class PermissionsDenied(key: String) : WriteValidationException("Permissions denied for $key")

        class WriteNotSupported(key: String) : WriteValidationException("Write not supported for $key")

        class PreconditionDisallowed(key: String, reason: String?) :
            WriteValidationException("Precondition disallowed for $key: $reason")

        class ValuePreconditionDisallowed(key: String, reason: String?) :
            WriteValidationException("Value precondition disallowed for $key: $reason")

        class UnsupportedValue(key: String) : WriteValidationException("Unsupported value for $key")

        class InvalidParameters(key: String) : WriteValidationException("Invalid parameters for $key")

        class NonParameterizedScreen(key: String) :
            WriteValidationException("Screen $key does not have parameters")
    }

    /**
     * Writes through the storage the preference itself provides, choosing the typed setter that
     * matches the value's kind. A list is stored as a raw List via setValue, and any other kind
     * writes nothing.
     */
    private fun writeToStorage(
        preference: ApiPreference,
        value: BasicValue,
        sharedContext: ApiContext,
    ) {
        val key = preference.key
        val storage = preference.getStorage(context, sharedContext)
        when (value) {
            is BasicValue.BooleanValue -> storage.setBoolean(key, value.value)
            is BasicValue.IntValue -> storage.setInt(key, value.value)
            is BasicValue.StringValue -> storage.setString(key, value.value)
            is BasicValue.DoubleValue -> storage.setDouble(key, value.value)
            is BasicValue.LongValue -> storage.setLong(key, value.value)
            is BasicValue.ListValue -> {
                storage.setValue(
                    key,
                    List::class.java,
                    value.getRawValue() as List<*>?,
                )
            }
            else -> {}
        }
    }

    /**
     * Returns null only when prepare throws IllegalArgumentException, and logs the failure. Other
     * exceptions propagate to the caller.
     */
    fun toValidatedKeyParameters(
        parametersMap: ParametersMap,
        screenKey: String,
        schema: KeyParametersSchema,
    ): ValidatedKeyParameters? =
        try {
            schema.prepare(parametersMap.toStringMap())
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Failed to prepare evaluation parameters for screen $screenKey", e)
            null
        }

    /**
     * Returns every validated parameter set of a screen whose single parameter has a finite set of
     * options.
     */
    suspend fun getParametersFromSchema(
        context: Context,
        sharedContext: ApiContext,
        screenKey: String,
    ): List<ValidatedKeyParameters> {
        // Enumerates every parameter set a screen accepts. This works only when its schema has
        // exactly one parameter with a finite option type; anything else returns an empty list.
        val schema =
            PreferenceScreenRegistry.getScreenParametersSchema(context, screenKey)
                ?: return emptyList()
        val parameterDefinitions = schema.schema
        if (parameterDefinitions.size > 1) {
            Log.e(TAG, "Screen $screenKey has more than one parameter, parse accordingly")
            return emptyList()
        }
        val entry = parameterDefinitions.entries.firstOrNull() ?: return emptyList()
        val parameterName = entry.key
        val optionsType = entry.value.type as? FiniteOptionsType
        if (optionsType == null) {
            Log.w(
                TAG,
                "Parameter schema of $screenKey is not finite, cannot iterate through all parameters",
            )
            return emptyList()
        }
        val parametersList = mutableListOf<ValidatedKeyParameters>()
        for (option in optionsType.getCachedOptions(context, sharedContext)) {
            // Each option's first component is unwrapped to a raw value. Only Int, Boolean and
            // String are accepted, and each is passed as its string form. For example, options
            // true and false give the values "true" and "false".
            val rawOption = extractSafety(option.first, false)
            val value =
                if (rawOption is Int || rawOption is Boolean || rawOption is String) {
                    BasicValue.ofString(rawOption.toString())
                } else {
                    Log.e(TAG, "Unknown parameter value for $rawOption")
                    null
                }
            if (value != null) {
                // Each single-entry map goes through the same schema. Options the schema rejects
                // are logged and left out, not thrown.
                val parameters =
                    toValidatedKeyParameters(
                        ParametersMap(mapOf(parameterName to Parameter.ofValue(value))),
                        screenKey,
                        schema,
                    )
                if (parameters != null) {
                    parametersList.add(parameters)
                } else {
                    Log.e(TAG, "Parameter $value could not be validated by schema")
                }
            }
        }
        return parametersList
    }

    /**
     * Converts a per-item status to the API result code: 0 becomes 1, 2 becomes 3, 3 becomes 4 and
     * 5 becomes 6. Every other status, including 1 and 4, becomes 2.
     */
    private fun mapSetResultStatusToApiResult(status: Int): Int {
        return when (status) {
            0 -> 1
            5 -> 6
            2 -> 3
            3 -> 4
            else -> 2
        }
    }
}

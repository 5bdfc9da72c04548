/*
 * Builds one page of a get-screens response. It creates one request state for the call, derives a
 * checksum from the validated filters and gets the ordered list of screen keys to process. It
 * marks requested keys that fall outside that list, then resumes from the page token and processes
 * screens up to the page limit. Finally it builds the response from the page collections held in
 * the request state. screenKeyResults belongs to the caller and is filled both here and during
 * processing.
 */
package com.android.settingslib.graph

import com.android.settingslib.metadata.PreferenceScreenRegistry
import kotlinx.coroutines.CoroutineScope

private class GetScreensInternal(
    private val provider: LocalCatalystV2Provider,
    private val request: GetScreensRequest,
    private val callingPid: Int,
    private val callingUid: Int,
    private val screenKeyResults: MutableMap<String, Int>,
) {
    suspend operator fun invoke(scope: CoroutineScope): GetScreensResponse {
        // This one API context is shared by the request state and the type spec generator.
        val apiContext = PreferenceScreenRegistry.generateSharedApiContext(provider.context)
        val requestState = GetScreensRequestState(
            provider = provider,
            apiContext = apiContext,
            scope = scope,
            request = request,
            typeSpecGenerator = TypeSpecGenerator(provider.context, apiContext),
            preconditionEvaluator = PreconditionEvaluator(provider.context),
            callingPid = callingPid,
            callingUid = callingUid,
        )

        // The same checksum feeds both the start index and the next token, so a page token is tied
        // to the filters it was issued under.
        val safeChecksum = calculateFiltersChecksum(requestState.validIncludeFilters, requestState.validExcludeFilters)
        val flatScreenKeys = provider.getScreenKeysToProcess(requestState)

        // Requested screen keys that are not among the keys to process get result code 5.
        val requestedScreenKeys = request.includeFilters.mapNotNull { it.key }
        // For example, include filters with keys "a" and "b" against keys to process ["a"] leave
        // "b" here. Filters without a key are dropped by mapNotNull above.
        val notInFilterKeys = requestedScreenKeys.filterNot { it in flatScreenKeys }
        notInFilterKeys.forEach { screenKey ->
            screenKeyResults[screenKey] = 5
        }

        val startIndex = provider.getStartIndexForScreens(request.pageToken, safeChecksum, flatScreenKeys)

        val (nextIndex, nextScreenToken) = provider.processScreensUntilLimit(
            requestState = requestState,
            flatScreenKeys = flatScreenKeys,
            startIndex = startIndex,
            screenKeyResults = screenKeyResults,
        )

        // Preferences and preconditions are emptied unless requested. Preconditions are gathered
        // by key, and only the values go into the response.
        return GetScreensResponse(
            screens = requestState.pageScreens,
            preferences = if (request.includePreferences) requestState.pagePreferences else emptySet(),
            typeSpecs = provider.getFinalTypeSpecsForScreens(request, requestState.pageTypeSpecs),
            preconditions = if (request.includePreconditions) requestState.pagePreconditions.values.toSet() else emptySet(),
            nextPageToken = provider.getNextPageToken(
                nextIndex = nextIndex,
                flatScreenKeysSize = flatScreenKeys.size,
                nextScreenToken = nextScreenToken,
                checksum = safeChecksum,
            )
        )
    }
}

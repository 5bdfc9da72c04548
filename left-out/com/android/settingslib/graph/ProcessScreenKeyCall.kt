/*
 * Wraps the processing of one screen key as a callable object that holds the request state and the
 * temporary collections. Invoking it delegates to processScreenKey, which fills those collections
 * and returns that method's result unchanged.
 */
package com.android.settingslib.graph

import kotlinx.coroutines.CoroutineScope

/**
 * Class responsible for processing a screen and its preferences into the given temporary
 * collections, returning the result of the processing.
 */
private class ProcessScreenKeyCall(
    private val state: GetScreensRequestState,
    private val screenKey: String,
    private val tempScreens: MutableSet<PreferenceScreenState>,
    private val tempPreferences: MutableSet<PreferenceState>,
    private val tempTypeSpecs: MutableSet<TypeSpec>,
    private val tempPreconditions: MutableMap<String, Precondition>,
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        state.processScreenKey(
            screenKey,
            tempScreens,
            tempPreferences,
            tempTypeSpecs,
            tempPreconditions,
        )
}

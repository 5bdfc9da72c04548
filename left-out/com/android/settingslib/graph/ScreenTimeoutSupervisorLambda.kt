/*
 * Adapts a screen-processing call into a suspending lambda with a CoroutineScope receiver. The
 * constructor captures every argument, and invoking the object forwards them unchanged to
 * processScreensScope inside a supervisorScope.
 */
package com.android.settingslib.graph

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Semaphore

internal class ScreenTimeoutSupervisorLambda(
    private val deferredList: Ref.ObjectRef<*>,
    private val remainingKeys: List<*>,
    private val provider: LocalCatalystV2Provider,
    private val semaphore: Semaphore,
    private val logAppFunctionTime: Boolean,
    private val timeLogs: ConcurrentHashMap<String, Long>,
    private val perScreenTimeout: Duration,
    private val screenKeyResults: MutableMap<String, Int>,
    private val state: LocalCatalystV2Provider.GetScreensRequestState,
) : (suspend CoroutineScope.() -> Unit) {

    /**
     * The receiver scope passed in is not used; all inputs come from the captured fields.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // supervisorScope lets a failing child coroutine end without cancelling its siblings or
        // this scope, and returns only after all its children complete.
        supervisorScope {
            processScreensScope(
                deferredList = deferredList,
                remainingKeys = remainingKeys,
                provider = provider,
                semaphore = semaphore,
                logAppFunctionTime = logAppFunctionTime,
                timeLogs = timeLogs,
                perScreenTimeout = perScreenTimeout,
                screenKeyResults = screenKeyResults,
                state = state,
            )
        }
    }
}

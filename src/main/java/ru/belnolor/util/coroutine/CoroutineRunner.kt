/*
 * Runs suspend blocks on the main dispatcher, each in its own CoroutineScope, kept in a map under
 * a string tag. Starting work under a tag first cancels and drops the scope already there, so at
 * most one run per tag is live. Failures other than cancellation reach onError, and a Retry
 * strategy restarts the same run after its delay. cancelAll ends every tag at once.
 */
package ru.belnolor.util.coroutine

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.belnolor.util.domain.DispatchersProvider

class CoroutineRunner(
    private val dispatchers: DispatchersProvider
) {
    /**
     * An entry exists from runCoroutine until cancel or cancelAll removes it; isActive reads false
     * for a tag with no entry.
     */
    private val scopes = mutableMapOf<String, CoroutineScope>()
    fun cancelAll() {
        scopes.forEach { (_, scope) -> scope.cancel() }
        scopes.clear()
    }

    fun isActive(tag: String): Boolean {
        return scopes[tag]?.isActive ?: false
    }

    sealed class ErrorStrategy {
        object Done : ErrorStrategy() {}
        data class Retry(val delay: Long) : ErrorStrategy() {}
    }

    fun runCoroutine(
        body: suspend CoroutineScope.() -> Unit,
        onError: suspend (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        tag: String,
        errorStrategy: ErrorStrategy = ErrorStrategy.Done,
        isImmediate: Boolean = false
    ) {
        // Stops the previous run under this tag; that run's finally block still calls its own
        // onComplete.
        cancel(tag)
        if (scopes[tag] == null) {
            scopes[tag] =
                CoroutineScope(dispatchers.main(isImmediate) + SupervisorJob())
        }
        scopes[tag]?.launch {
            try {
                body()
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    onError(e)
                    if (errorStrategy is ErrorStrategy.Retry) {
                        retry(errorStrategy.delay) {
                            // With Retry(500), a failing body reports to onError and waits 500 ms.
                            // This call then cancels the current scope and launches afresh under
                            // the same tag, always with isImmediate set to false.
                            this@CoroutineRunner.runCoroutine(
                                body,
                                onError,
                                onComplete,
                                tag,
                                errorStrategy,
                                false
                            )
                        }
                    }
                }
            } finally {
                // Runs after every attempt, including failed and cancelled ones.
                onComplete()
            }
        }
    }

    /** Runs [block] in the scope kept under [logTag], as [runCoroutine] does. */
    fun runInScope(
        block: suspend CoroutineScope.() -> Unit,
        onError: suspend (Throwable) -> Unit = {},
        logTag: String,
        errorStrategy: ErrorStrategy = ErrorStrategy.Done,
    ) = runCoroutine(body = block, onError = onError, tag = logTag, errorStrategy = errorStrategy)

    fun cancel(tag: String) {
        scopes[tag]?.cancel()
        scopes.remove(tag)
    }

    private suspend fun retry(delay: Long, block: () -> Unit) {
        delay(delay)
        block()
    }
}

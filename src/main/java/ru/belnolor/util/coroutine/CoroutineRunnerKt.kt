/*
 * Launches work in a caller's CoroutineScope with the same error handling as CoroutineRunner, but
 * without tags. runCoroutine hands any failure except cancellation to onError and, under Retry,
 * launches the body again after the delay. The launchWithStrategy forms all route to it, and by
 * default their onError logs the error through Timber.
 */
package ru.belnolor.util.coroutine

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Swallows only upstream errors, ending the flow quietly; exceptions thrown by the collector still
 * propagate.
 */
fun <T> Flow<T>.ignoreError() = this.catch {  }
fun CoroutineScope.runCoroutine(body: suspend CoroutineScope.() -> Unit): Job {
    return this.runCoroutine(body, {}, {}, CoroutineRunner.ErrorStrategy.Done)
}

fun CoroutineScope.runCoroutine(
    body: suspend CoroutineScope.() -> Unit,
    onError: suspend (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    errorStrategy: CoroutineRunner.ErrorStrategy = CoroutineRunner.ErrorStrategy.Done,

    ): Job {
    return this.launch {
        try {
            body()
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                onError(e)
                if (errorStrategy is CoroutineRunner.ErrorStrategy.Retry) {
                    // The wait runs inside the failed coroutine, so cancelling the returned Job
                    // also stops the wait.
                    delay(errorStrategy.delay)
                    // This call resolves to the launch's own scope, so each retry is a child of
                    // this Job and is cancelled with it.
                    runCoroutine(body, onError, onComplete, errorStrategy)
                }
            }
        } finally {
            // Runs once per attempt, including each failed attempt that gets retried.
            onComplete()
        }
    }
}

/**
 * Launches [block]; an error other than cancellation goes to [onError] (and, with a Retry
 * [errorStrategy], the block runs again after its delay); [onFinish] runs after every attempt.
 * The forms that take the block alone (also as a trailing lambda) log errors.
 */
fun CoroutineScope.launchWithStrategy(
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend (Throwable) -> Unit = ::logError,
    onFinish: () -> Unit = {},
    errorStrategy: CoroutineRunner.ErrorStrategy = CoroutineRunner.ErrorStrategy.Done,
): Job = runCoroutine(block, onError, onFinish, errorStrategy)

fun CoroutineScope.launchWithStrategy(block: suspend CoroutineScope.() -> Unit): Job =
    launchWithStrategy(block, ::logError)

/**
 * The JvmName keeps this function from clashing with the extension, which compiles to the same JVM
 * parameter list.
 */
@JvmName("launchWithStrategyIn")
fun launchWithStrategy(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend (Throwable) -> Unit = ::logError,
    onFinish: () -> Unit = {},
    errorStrategy: CoroutineRunner.ErrorStrategy = CoroutineRunner.ErrorStrategy.Done,
): Job = scope.launchWithStrategy(block, onError, onFinish, errorStrategy)

@JvmName("launchWithStrategyIn")
fun launchWithStrategy(
    scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launchWithStrategy(block)

private fun logError(error: Throwable) = Timber.e(error)

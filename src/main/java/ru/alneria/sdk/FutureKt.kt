@file:JvmName("FutureKt")

package ru.alneria.sdk

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend function to retrieve the result of [Future].
 *
 * @return The result of the [Future].
 * @throws Exception Exception that has occurred while awaiting the result.
 */
suspend fun <T> Future<T>.await(): T = suspendCancellableCoroutine { continuation ->
    onComplete(DirectExecutor, {
        // DirectExecutor runs the callback on the thread that completes the future.
        continuation.resumeWith(kotlin.Result.success(it))
    }, {
        continuation.resumeWith(kotlin.Result.failure(it))
    })

    // Cancelling the coroutine closes the future, which suppresses any later callback.
    continuation.invokeOnCancellation { close() }
}

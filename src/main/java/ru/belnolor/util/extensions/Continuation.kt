/*
 * Resume a cancellable continuation only while it is active, so a value or error that arrives
 * after cancellation or an earlier resume is dropped.
 */
package ru.belnolor.util.extensions

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (isActive) {
        resume(value)
    }
}

fun <T> CancellableContinuation<T>.resumeSafelyWithException(exception: Throwable) {
    if (isActive) {
        resumeWithException(exception)
    }
}

/*
 * Launches a coroutine in the receiver scope that waits, then runs block, and returns the Job so
 * the caller can cancel it.
 */
package ru.belnolor.util.inline

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

inline fun CoroutineScope.runWithDelay(delayMillis: Long, crossinline block: suspend () -> Unit) = launch {
    delay(delayMillis)
    block()
}

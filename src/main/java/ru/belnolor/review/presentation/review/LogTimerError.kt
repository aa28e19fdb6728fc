/*
 * Logs a timer flow failure at debug level and emits no Duration value.
 */
package ru.belnolor.review.presentation.review

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import kotlin.time.Duration

private suspend fun FlowCollector<Duration>.logTimerError(error: Throwable) {
    Timber.d(error)
}

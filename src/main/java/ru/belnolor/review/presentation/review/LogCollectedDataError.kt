/*
 * Logs a failure from a review collected-data flow at debug level and emits nothing to the
 * collector.
 */
package ru.belnolor.review.presentation.review

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.review.domain.entity.ReviewCollectedData
import timber.log.Timber

private suspend fun FlowCollector<ReviewCollectedData>.logCollectedDataError(error: Throwable) {
    Timber.d(error)
}

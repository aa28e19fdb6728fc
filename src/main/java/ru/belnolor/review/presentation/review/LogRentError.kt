/*
 * Logs a rent flow failure at debug level and emits no Rent to the collector.
 */
package ru.belnolor.review.presentation.review

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.rent.domain.entity.Rent
import timber.log.Timber

private suspend fun FlowCollector<Rent>.logRentError(error: Throwable) {
    Timber.d(error)
}

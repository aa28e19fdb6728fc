/*
 * Logs a liveness-state flow failure at debug level, and the collector receives no replacement
 * KycState.
 */
package ru.belnolor.review.presentation.review

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.kyc.domain.entity.KycState
import timber.log.Timber

private suspend fun FlowCollector<KycState>.logLivenessStateError(error: Throwable) {
    Timber.d(error)
}

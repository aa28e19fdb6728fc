/*
 * Logs a liveness-action flow failure at debug level without emitting any KycAction downstream.
 */
package ru.belnolor.review.presentation.review

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.kyc.domain.entity.KycAction
import timber.log.Timber

private suspend fun FlowCollector<KycAction>.logLivenessActionError(error: Throwable) {
    Timber.d(error)
}

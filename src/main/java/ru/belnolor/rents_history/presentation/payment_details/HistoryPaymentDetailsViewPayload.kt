/*
 * Carries the payment details screen state together with flags for a locked screen and a payment
 * being loaded.
 */
package ru.belnolor.rents_history.presentation.payment_details

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.rents_history.domain.entity.HistoryPaymentDetailsData

/**
 * As a data class, two payloads with equal fields compare equal.
 */
internal data class HistoryPaymentDetailsViewPayload(
    /** Экран заглушка или контент */
    val screenState: ScreenState<HistoryPaymentDetailsData>,
    val isScreenLocked: Boolean,
    val isLoadingPayment: Boolean,
)

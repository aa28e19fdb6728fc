package ru.belnolor.rents_history.presentation.payment_details

import ru.belnolor.common.domain.ScreenState

/**
 * Holds the screen state together with the lock and payment loading flags.
 */
internal data class HistoryPaymentDetailsViewPayload(
    /** Экран заглушка или контент */
    val screenState: ScreenState,
    val isScreenLocked: Boolean,
    val isLoadingPayment: Boolean,
)

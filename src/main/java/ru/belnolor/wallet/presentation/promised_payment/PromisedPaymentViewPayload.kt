package ru.belnolor.wallet.presentation.promised_payment

import ru.belnolor.common.domain.ScreenState

/**
 * UI state: the screen load state plus the action-button spinner flag.
 */
internal data class PromisedPaymentViewPayload(
    val currentData: ScreenState,
    val isActionButtonLoading: Boolean,
)

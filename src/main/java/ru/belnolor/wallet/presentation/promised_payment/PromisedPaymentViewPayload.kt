/*
 * Immutable snapshot of the sheet's loaded details and whether the activate button is loading.
 */
package ru.belnolor.wallet.presentation.promised_payment

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.wallet.domain.entity.PromisedPaymentDetailsData

internal data class PromisedPaymentViewPayload(
    val currentData: ScreenState<PromisedPaymentDetailsData>,
    val isActionButtonLoading: Boolean,
)

package ru.belnolor.bank_cards.presentation.payment_methods.list

import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.common.domain.ScreenState

/**
 * State of the payment methods sheet: the loaded methods, their loading or the load error.
 */
internal data class PaymentMethodsViewPayload(
    val state: ScreenState<PaymentMethodListData>,
) {

    fun withState(state: ScreenState<PaymentMethodListData>) = copy(state = state)
}

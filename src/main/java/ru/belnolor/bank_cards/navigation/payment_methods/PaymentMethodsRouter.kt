/*
 * Internal navigation contract for card editing and SberPay, implemented by
 * PaymentMethodsFeatureRouterImpl.
 */
package ru.belnolor.bank_cards.navigation.payment_methods

import ru.belnolor.bank_cards.navigation.params.PaymentCardEditStartParams
import ru.belnolor.sberpay.navigation.SberPayStartParams

internal interface PaymentMethodsRouter {
    fun openPaymentCardEdit(cardEditParams: PaymentCardEditStartParams)

    fun openSberPay(sberPayStartParams: SberPayStartParams)
}

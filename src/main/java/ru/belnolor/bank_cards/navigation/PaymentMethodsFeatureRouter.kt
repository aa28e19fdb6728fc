/*
 * Opens the payment-methods flow, configured by PaymentMethodsStartParams.
 */
package ru.belnolor.bank_cards.navigation

import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams

interface PaymentMethodsFeatureRouter {

    fun openPaymentMethods(params: PaymentMethodsStartParams)
}

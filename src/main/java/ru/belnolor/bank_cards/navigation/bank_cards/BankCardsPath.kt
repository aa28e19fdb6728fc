/*
 * Closed set of navigation commands for the bank-cards flow, which BankCardsRouterImpl handles in
 * an exhaustive when. Exit and Up are singletons without parameters; List and Add carry
 * addToStack, which is passed on with the fragment transaction.
 */
package ru.belnolor.bank_cards.navigation.bank_cards

import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.sberpay.navigation.SberPayStartParams

sealed class BankCardsPath {

    object Exit : BankCardsPath()
    object Up : BankCardsPath()

    data class List(
        val addToStack: Boolean,
        val params: BankCardsListStartParams?,
    ) : BankCardsPath()

    data class Add(val addToStack: Boolean) : BankCardsPath()

    data class SberPay(val params: SberPayStartParams) : BankCardsPath()

    data class PaymentMethods(val params: PaymentMethodsStartParams) : BankCardsPath()
}

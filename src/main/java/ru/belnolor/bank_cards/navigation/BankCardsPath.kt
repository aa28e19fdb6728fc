/*
 * Navigation targets for the bank cards flow; BankCardsRouterImpl turns each case into a fragment
 * transaction, a back press or finishing the activity.
 */
package ru.belnolor.bank_cards.navigation

import ru.belnolor.sberpay.navigation.SberPayStartParams

sealed class BankCardsPath {
    data class List(
        val addToStack: Boolean,
        val params: BankCardsListStartParams?,
    ) : BankCardsPath()

    data class Add(val addToStack: Boolean) : BankCardsPath()

    data class SberPay(val params: SberPayStartParams): BankCardsPath()
    object Up : BankCardsPath()
    object Exit : BankCardsPath()
}

/*
 * Opens the bank cards list from a deeplink with the given start params.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams

interface BankCardsFromDeeplinkStarter {

    fun openBankCards(context: Context, params: BankCardsListStartParams)
}

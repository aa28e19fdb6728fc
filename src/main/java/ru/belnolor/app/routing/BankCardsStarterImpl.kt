/*
 * Opens the bank cards host activity at one of two destinations, chosen by which method the caller
 * uses.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsStartParams
import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.ui.BankCardsHostActivity

class BankCardsStarterImpl : BankCardsStarter {

    /**
     * This method takes no parameters and always opens the card-adding destination.
     */
    override fun start(context: Context) {
        val destination = BankCardsStartParams(BankCardsStartParams.Destination.CardAdd)
        val intent = BankCardsHostActivity.createIntent(context, destination)
        context.startActivity(intent)
    }

    /**
     * Wraps the list parameters in the CardsList destination, so the host activity opens the cards
     * list with them.
     */
    override fun openBankCards(context: Context, params: BankCardsListStartParams) {
        val destination = BankCardsStartParams(BankCardsStartParams.Destination.CardsList(params))
        val intent = BankCardsHostActivity.createIntent(context, destination)
        context.startActivity(intent)
    }
}

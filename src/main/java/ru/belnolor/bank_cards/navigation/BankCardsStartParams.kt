/*
 * Serializable start argument choosing the first bank cards screen: the list with optional params,
 * or the add-card screen.
 */
package ru.belnolor.bank_cards.navigation

import java.io.Serializable

data class BankCardsStartParams(
  val destination: Destination
): Serializable {

    sealed class Destination: Serializable {
        data class CardsList(
          val params: BankCardsListStartParams? = null
        ) : Destination()

        object CardAdd : Destination()
    }
}

/*
 * Serializable holder of optional strings passed when opening the bank cards list.
 */
package ru.belnolor.bank_cards.navigation

import java.io.Serializable

data class BankCardsListStartParams(
  val analyticsSectionParameter: String? = null,
  val sberPaySource: String? = null,
): Serializable

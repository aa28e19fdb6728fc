/*
 * Serializable start arguments for the bank cards list, compared by value; both fields may be
 * null.
 */
package ru.belnolor.bank_cards.navigation.params

import java.io.Serializable

data class BankCardsListStartParams(
    val analyticsSectionParameter: String?,
    val sberPaySource: String?,
) : Serializable

/*
 * Links a tapped option row to its card and the action it requests.
 */
package ru.belnolor.bank_cards.presentation.payment_methods.edit.data

data class CardOptionPayload(
    val cardId: String,
    val actionId: String
)

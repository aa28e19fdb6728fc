/*
 * Immutable payment card record whose type separates plain cards from SberPay entries.
 */
package ru.belnolor.bank_cards.domain.entity

data class BankCard(
    val id: String,
    val type: Type,
    val pan: String,
    val title: String,
    val isDefault: Boolean,
    val iconImage: String
) {

    enum class Type {
        CARD, SBERPAY
    }

}

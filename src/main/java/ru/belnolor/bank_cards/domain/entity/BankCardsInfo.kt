/*
 * Pairs the card list with a nullable SberPayInfo value.
 */
package ru.belnolor.bank_cards.domain.entity

data class BankCardsInfo(
    val cards: List<BankCard>,
    val sberPayInfo: SberPayInfo?
)

package ru.belnolor.bank_cards.domain.entity

/**
 * Where the card form opens (the bank's page) and the page address that tells the form is done.
 */
data class BankCardAddMeta(
    val startUrl: String,
    val stopUrl: String
)

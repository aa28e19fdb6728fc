package ru.belnolor.bank_cards.domain.entity

/**
 * The SberPay offer shown beside the cards (the list's SberPay row).
 */
data class SberPayInfo(
    val title: String,
    val messageText: String,
    val iconImage: String
)

/*
 * Payment method types, each with a string value.
 */
package ru.belnolor.bank_cards.domain.entity

import kotlinx.serialization.Serializable

/**
 * By default kotlinx encodes each constant by its name, such as SBER_PAY, not by its value.
 */
@Serializable
enum class PaymentMethodType(
    val value: String
) {
    WALLET("wallet"),
    PROMISED_PAYMENT("promisedPayment"),
    CARD("card"),
    SBER_PAY("sberPay");

    companion object {
        /**
         * Matches value exactly: "card" gives CARD, while "CARD" or any unknown string gives null.
         */
        fun fromValue(value: String): PaymentMethodType? = when (value) {
            WALLET.value -> WALLET
            PROMISED_PAYMENT.value -> PROMISED_PAYMENT
            CARD.value -> CARD
            SBER_PAY.value -> SBER_PAY
            else -> null
        }
    }
}

/*
 * Reports a changed payment method type with an id that may be null.
 */
package ru.belnolor.bank_cards.domain.entity

data class PaymentMethodChangedData(
    val paymentMethodType: PaymentMethodType,
    val id: Int?
)

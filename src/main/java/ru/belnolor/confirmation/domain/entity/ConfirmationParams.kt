/*
 * Carries payment method, booking package id and bonus flag, each nullable.
 */
package ru.belnolor.confirmation.domain.entity

import ru.belnolor.bank_cards.domain.entity.PaymentMethodType

data class ConfirmationParams(
    val paymentMethodType: PaymentMethodType?,
    val bookingPackageId: String?,
    val enableBonusUsage: Boolean?
)

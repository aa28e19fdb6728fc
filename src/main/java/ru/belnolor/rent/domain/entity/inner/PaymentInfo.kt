/*
 * Payment block with type, title, subtitle and one required button.
 */
package ru.belnolor.rent.domain.entity.inner

data class PaymentInfo(
    val type: String,
    val title: String,
    val subtitle: String,
    val button: PaymentInfoButton
)

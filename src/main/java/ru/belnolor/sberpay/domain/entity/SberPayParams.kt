package ru.belnolor.sberpay.domain.entity

/**
 * What the server gives to start a SberPay payment: the merchant, the bank's invoice and the
 * order number.
 */
data class SberPayParams(
    val merchantLogin: String?,
    val bankInvoiceId: String,
    val orderId: String
)

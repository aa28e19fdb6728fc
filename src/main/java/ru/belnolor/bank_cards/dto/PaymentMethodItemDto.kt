/*
 * Open base DTO with the nullable id shared by payment items.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName

open class PaymentMethodItemDto(
    @SerializedName("id") val id: String? = null,
)

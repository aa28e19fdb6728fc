/*
 * Gson model of a payment info block: a type string, title, subtitle and an optional button. Every
 * field is nullable.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

data class PaymentInfoDto(
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("button")
    val button: PaymentInfoButtonDto?
)

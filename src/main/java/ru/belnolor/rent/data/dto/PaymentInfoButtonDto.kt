/*
 * Gson model of a payment info button: its text and the action it triggers.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ActionDto

data class PaymentInfoButtonDto(
    @SerializedName("text")
    val text: String?,
    @SerializedName("action")
    val action: ActionDto?
)

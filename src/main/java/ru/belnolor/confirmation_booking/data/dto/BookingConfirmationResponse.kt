/*
 * Tariff confirmation response that keeps reservationData as an untyped, unparsed JsonElement.
 */
package ru.belnolor.confirmation_booking.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import ru.belnolor.confirmation.data.dto.ConfirmationResponse

data class BookingConfirmationResponse(
    @SerializedName("reservationData")
    val reservationData: JsonElement?
) : ConfirmationResponse()

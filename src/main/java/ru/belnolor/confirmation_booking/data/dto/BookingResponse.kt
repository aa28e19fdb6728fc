/*
 * Reservation response: the shared payload-error base plus an optional showPartnerCarsConsent
 * flag.
 */
package ru.belnolor.confirmation_booking.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class BookingResponse(
    @SerializedName("showPartnerCarsConsent")
    val showPartnerCarsConsent: Boolean?
) : PayloadErrorResponse()

/*
 * Gson model of the prolongation confirmation response, adding nullable details to the inherited
 * error payload.
 */
package ru.belnolor.constructor_booking.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class ConstructorBookingDetailsResponse(
    @SerializedName("details")
    val details: DetailsDto?,
) : PayloadErrorResponse()

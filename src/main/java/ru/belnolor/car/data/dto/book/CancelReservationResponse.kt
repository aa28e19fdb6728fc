/*
 * Gson model of a reservation-cancel reply that adds a nullable showInvoice flag to BaseResponse.
 */
package ru.belnolor.car.data.dto.book

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

data class CancelReservationResponse(
    @SerializedName("showInvoice") val showInvoice: Boolean?
) : BaseResponse()

/*
 * A PayloadErrorResponse with two nullable flags, showInvoice and isFirstRide, which Gson fills
 * from keys of matching names.
 */
package ru.belnolor.car.data.dto.ride

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class StopRentResponse(
    @SerializedName("showInvoice") val showInvoice: Boolean?,
    @SerializedName("isFirstRide") val isFirstRide: Boolean?
) : PayloadErrorResponse()

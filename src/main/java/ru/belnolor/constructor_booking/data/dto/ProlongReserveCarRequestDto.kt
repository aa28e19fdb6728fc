/*
 * Request body for prolonging a reserve, serialized as JSON bookingPackageId.
 */
package ru.belnolor.constructor_booking.data.dto

import com.google.gson.annotations.SerializedName

data class ProlongReserveCarRequestDto(
    @SerializedName("bookingPackageId")
    val bookingPackageId: String,
)

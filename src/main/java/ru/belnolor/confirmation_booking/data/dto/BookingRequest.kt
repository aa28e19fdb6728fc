/*
 * Body for the car reservation call; every field is nullable, and reservationData is passed as raw
 * JSON.
 */
package ru.belnolor.confirmation_booking.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class BookingRequest(
    @SerializedName("reservationData")
    val reservationData: JsonElement?,
    @SerializedName("quizResultId")
    val quizResultId: Long?,
    @SerializedName("isMaaSRent")
    val isMaaSRent: Boolean?
)

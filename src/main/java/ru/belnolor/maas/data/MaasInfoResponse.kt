/*
 * Gson model of the car-info reply that MaasApi returns and MaasMapper turns into MaasData. Every
 * field is nullable with a null default, so keys absent from the JSON leave nulls, which the
 * mapper replaces with defaults.
 */
package ru.belnolor.maas.data

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.car.CarBasicDto
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * confirmationData stays a raw JsonElement, so any JSON shape under that key is accepted and
 * passed on as is.
 */
data class MaasInfoResponse(
    @SerializedName("carId") val carId: String? = null,
    @SerializedName("tariffId") val tariffId: String? = null,
    @SerializedName("confirmationData") val confirmationData: JsonElement? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("vehicleNumber") val vehicleNumber: String? = null,
    @SerializedName("fuel") val fuel: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("reserveButtonText") val reserveButtonText: String? = null,
    @SerializedName("payload") val payload: Payload? = null,
) : BaseResponse() {
    data class Payload(
        @SerializedName("car") val car: CarBasicDto? = null,
        @SerializedName("ratingGoal") val ratingGoal: RatingGoalDto? = null,
    )
}

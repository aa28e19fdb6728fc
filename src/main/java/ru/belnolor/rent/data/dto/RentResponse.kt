/*
 * Top-level rent reply filled by Gson. It nests the car, rent, refuel, payment and analytics DTOs
 * under their annotated keys, and it inherits the shared BaseResponse fields.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.geo_zones.data.dto.GeoJsonBody

/**
 * Only target has a default, so Kotlin callers may leave it out. Every other argument must be
 * passed, and each one accepts null.
 */
data class RentResponse(
    @SerializedName("rentId") val rentId: String?,
    @SerializedName("carInfo") val carInfo: RentCarInfoDto?,
    @SerializedName("rentInfo") val rentInfo: RentInfoDto?,
    @SerializedName("refuelInfo") val refuelInfo: RentRefuelInfoDto?,
    @SerializedName("target") val target: GeoJsonBody? = null,
    @SerializedName("analyticsInfoLegacy") val analyticsInfoLegacy: RentAnalyticsInfoLegacy?,
    @SerializedName("isShowingOtherCarsAllowed") val isShowingOtherCarsAllowed: Boolean?,
    @SerializedName("isCallAllowed") val isCallAllowed: Boolean?,
    @SerializedName("paymentInfo") val paymentInfo: PaymentInfoDto?
) : BaseResponse()

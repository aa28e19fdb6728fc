/*
 * Describes one car as Gson reads it from a reply, with nested DTOs for header, location, images,
 * tips, features and story, built on PayloadErrorResponse. Every field is nullable, so a reply
 * missing any key still parses.
 */
package ru.belnolor.car.data.dto.info

import com.google.gson.annotations.SerializedName

import ru.belnolor.cars.data.dto.CarFeaturesDto
import ru.belnolor.cars.data.dto.CarStoryDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.LocationDto
import ru.belnolor.common.data.dto.car.CarImagesDto
import ru.belnolor.common.data.dto.car.CarInfoHeaderDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

/**
 * The constructor has no defaults, so Gson builds this without calling it and absent keys stay
 * null. The JSON key analyticsEventsWithParameters is read into analyticsEventsWithParams.
 */
data class CarInfoResponse(
    @SerializedName("carId") val carId: String?,
    @SerializedName("modelId") val modelId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("header") val header: CarInfoHeaderDto?,
    @SerializedName("location") val location: LocationDto?,
    @SerializedName("images") val images: CarImagesDto?,
    @SerializedName("additional") val additional: List<CarInfoTipDto>?,
    @SerializedName("carDetails") val carDetails: List<CarFeaturesDto>?,
    @SerializedName("carFeatures") val carFeatures: CarFeaturesDto?,
    @SerializedName("story") val story: CarStoryDto?,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?,
    @SerializedName("reason") val reason: String?
) : PayloadErrorResponse()

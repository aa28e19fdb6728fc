/*
 * Gson model of car details: a single preview feature and an expanded feature set, both nullable.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.cars.data.dto.CarFeatureDto
import ru.belnolor.cars.data.dto.CarFeaturesDto

data class RentCarDetailsDto(
    @SerializedName("preview")
    val preview: CarFeatureDto?,
    @SerializedName("expanded")
    val expanded: CarFeaturesDto?
)

/*
 * Gson model of a rent destination: a location and an integer radius around it.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.LocationDto

data class RentDestinationDto(
    @SerializedName("location")
    val location: LocationDto?,
    @SerializedName("radius")
    val radius: Int?
)

/*
 * Gson mapping for a location: coordinates, address and a rotation.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

/**
 * rotation is read from the JSON key magnetic.
 */
data class LocationDto(
    @SerializedName("coordinates") val coordinates: LatLonDto?,
    @SerializedName("address") val address: String?,
    @SerializedName("magnetic") val rotation: Float?
)

/*
 * Immutable Gson mapping of a latitude and longitude pair; either may be null.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

data class LatLonDto(
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lon") val lon: Double?
)

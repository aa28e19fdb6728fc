/*
 * Holds two nullable coordinate-skipping flags, both defaulting to null, which Gson maps to keys
 * of the same names.
 */
package ru.belnolor.car.data.dto.rent_stop_map

import com.google.gson.annotations.SerializedName

data class RentStopMapParams(
    @SerializedName("isSkipCoordinatesAllowed") val isSkipCoordinatesAllowed: Boolean? = null,
    @SerializedName("isSkipCoordinates") val isSkipCoordinates: Boolean? = null
)

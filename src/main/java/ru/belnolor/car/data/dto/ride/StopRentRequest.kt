/*
 * Gson request body for stopping a rent, with every field nullable; the nested Parking class
 * carries level and place strings, and SerializedName fixes each JSON key.
 */
package ru.belnolor.car.data.dto.ride

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

data class StopRentRequest(
    @SerializedName("photos") val photos: List<String>?,
    @SerializedName("skipPhoto") val skipPhoto: Boolean?,
    @SerializedName("photoElapsedTime") val photoElapsedTime: Long?,
    @SerializedName("parking") val parking: Parking?,
    @SerializedName("coordinates") val coordinates: LatLonDto?
) {
    data class Parking(
        @SerializedName("level") val level: String?,
        @SerializedName("place") val place: String?
    )
}

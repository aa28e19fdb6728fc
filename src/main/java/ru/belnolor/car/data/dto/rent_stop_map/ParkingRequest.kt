/*
 * Request body for a parking query, holding nullable coordinates and a free-form state string.
 */
package ru.belnolor.car.data.dto.rent_stop_map

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

data class ParkingRequest(
    @SerializedName("coordinates") val coordinates: LatLonDto?,
    @SerializedName("state") val state: String?,
)

/*
 * Gson-serialized request carrying a point's coordinates and a car id, either of which may be
 * null.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

data class GeoZonesRequest(
    @SerializedName("coordinates") val coordinates: LatLonDto?,
    @SerializedName("carId") val carId: String?
)

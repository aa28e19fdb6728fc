/*
 * Gson model of a ride route: a polyline string and nullable start and end coordinates.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

data class RouteDto(
    @SerializedName("polyline") val polyline: String? = null,
    @SerializedName("startPoint") val startPoint: LatLonDto? = null,
    @SerializedName("endPoint") val endPoint: LatLonDto? = null,
)

/*
 * Gson model of a route reply that extends BaseResponse: a nullable route with integer duration
 * and distance, and a geometry carrying a type string, a list of LatLonDto points and a polyline
 * string, any of which may be null.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.response.BaseResponse

data class RouteResponse(
    @SerializedName("route")
    val route: Route?,
) : BaseResponse() {

    data class Route(
        @SerializedName("duration")
        val duration: Int?,
        @SerializedName("distance")
        val distance: Int?,
        @SerializedName("geometry")
        val geometry: Geometry?,
    ) {

        data class Geometry(
            @SerializedName("type")
            val type: String?,
            @SerializedName("points")
            val points: List<LatLonDto>?,
            @SerializedName("polyline")
            val polyline: String?,
        )
    }
}

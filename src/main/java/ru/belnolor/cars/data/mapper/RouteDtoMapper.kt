package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.data.dto.RouteResponse
import ru.belnolor.common.data.mapper.PolylineDecoder
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orZero

@StabilityInferred(parameters = 0)
internal class RouteDtoMapper(
    private val polylineDecoder: PolylineDecoder,
) {

    fun toRouteData(
        response: RouteResponse,
        origin: LatLon,
        destination: LatLon,
    ): RouteData {
        val polyline = polylineDecoder.decode(
            encodedPolyline = response.route?.geometry?.polyline.orEmpty(),
        )
        // Origin and destination are always added, so the route has at least two points even for
        // an empty polyline.
        val route = listOf(origin) + polyline + destination
        // Picks the middle point by index, for example index 2 of a 5 point route; with two points
        // it is the destination.
        val mid = route.getOrNull(route.size / 2) ?: route.firstOrNull()
        return RouteData(
            route = route,
            midPoint = mid,
            duration = response.route?.duration?.toLong().orZero(),
            distance = response.route?.distance?.toFloat().orZero(),
        )
    }
}

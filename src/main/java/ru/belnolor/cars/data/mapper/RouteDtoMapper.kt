/*
 * Builds route data from a directions response. The encoded polyline is decoded, and the points
 * are framed by the given origin and destination. The point in the middle of that list becomes the
 * center, and a missing duration or distance becomes zero.
 */
package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.data.dto.RouteResponse
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orZeroFloat
import ru.belnolor.util.extensions.orZeroLong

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
            encoded = response.route?.geometry?.polyline.orEmpty(),
        )
        // An empty polyline still gives [origin, destination].
        val route = listOf(origin) + polyline + destination
        // For example, origin, three decoded points and destination give 5 points, so index 2 (the
        // second decoded point) is the center. With only two points, index 1, the destination, is
        // used.
        val mid = route.getOrNull(route.size / 2) ?: route.firstOrNull()
        return RouteData(
            points = route,
            center = mid,
            duration = response.route?.duration?.toLong().orZeroLong(),
            distance = response.route?.distance?.toFloat().orZeroFloat(),
        )
    }
}

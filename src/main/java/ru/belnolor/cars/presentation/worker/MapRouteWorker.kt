/*
 * Turns route data into map objects for the user-to-car and car-to-gas-station routes. Both public
 * methods go through buildRoutes, which always returns an entry for each of the two route ids. A
 * route without data gets an empty polyline and no info marker, so getDefaultRoutes yields two
 * empty routes. A route with data gets a polyline and one label marker at the route centre, and
 * the label text depends on the route kind.
 */
package ru.belnolor.cars.presentation.worker

import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.entity.RouteMapData
import ru.belnolor.cars.presentation.mapper.CarMapObjectMapper
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.components.presentation.mapper.distance.DistanceMapper
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.domain.object_ids.PolylineId

internal class MapRouteWorker(
    private val timeMapper: TimeMapper,
    private val distanceMapper: DistanceMapper,
    private val carMapObjectMapper: CarMapObjectMapper
) {

    fun getDefaultRoutes(): Map<RouteId, RouteMapData> = buildRoutes(null)

    fun getRoutes(distances: Map<RouteId, RouteData>): Map<RouteId, RouteMapData> {
        return buildRoutes(distances)
    }

    private fun buildRoutes(
        distances: Map<RouteId, RouteData>?
    ): Map<RouteId, RouteMapData> {
        // A route id missing from the distances map is built as an empty route, the same as in
        // getDefaultRoutes.
        return listOf(RouteId.USER_TO_CAR, RouteId.CAR_TO_GAS_STATION)
            .associateWith { id ->
                buildRouteMapData(
                    id = id,
                    routeData = distances?.get(id)
                )
            }
    }

    private fun buildRouteMapData(id: RouteId, routeData: RouteData?): RouteMapData {
        val polylineId = getPolylineId(id)
        val markerId = getMarkerId(id)

        // Polyline and marker ids are set in both branches, so an empty route still refers to the
        // same map objects as a filled one.
        return when (routeData) {
            null -> RouteMapData(
                route = RouteMapData.Route(
                    polylineId = polylineId,
                    options = DGisPolyline.Options.empty(),
                ),
                info = RouteMapData.Info(
                    markerId = markerId,
                    markers = emptyList(),
                ),
            )

            else -> RouteMapData(
                route = RouteMapData.Route(
                    polylineId = polylineId,
                    options = carMapObjectMapper.toRoutePolyline(routeData)
                ),
                info = RouteMapData.Info(
                    markerId = markerId,
                    markers = listOf(
                        carMapObjectMapper.toRouteInfoMarker(
                            position = routeData.center,
                            text = getRouteText(
                                id = id,
                                routeData = routeData
                            )
                        )
                    )
                ),
            )
        }
    }

    private fun getPolylineId(id: RouteId) = when (id) {
        RouteId.USER_TO_CAR -> PolylineId.CAR_ROUTE
        RouteId.CAR_TO_GAS_STATION -> PolylineId.STATION_ROUTE
    }

    private fun getMarkerId(id: RouteId) = when (id) {
        RouteId.USER_TO_CAR -> MarkerId.CAR_ROUTE_DISTANCE
        RouteId.CAR_TO_GAS_STATION -> MarkerId.STATION_ROUTE_DISTANCE
    }

    private fun getRouteText(id: RouteId, routeData: RouteData?): String {
        return when (id) {
            // The user-to-car label shows the duration without seconds, and the car-to-station
            // label shows the distance; a missing value gives an empty label.
            RouteId.USER_TO_CAR -> routeData?.duration?.let { timeMapper.formatElapsed(it, ignoreSeconds = true) }.orEmpty()
            RouteId.CAR_TO_GAS_STATION -> routeData?.distance?.let { distanceMapper.formatDistance(it) }.orEmpty()
        }
    }
}

/*
 * Fetches a route between two points. getRoute builds a string query map of six parameters from
 * the route type and the coordinates, then calls the route API with it. It hands the response and
 * both endpoints to the mapper, which produces RouteData. The route type selects the travel mode,
 * the target type and the id, while geometry is always requested as a polyline.
 */
package ru.belnolor.cars.data.interactor

import ru.belnolor.cars.data.api.RouteApi
import ru.belnolor.cars.data.mapper.RouteDtoMapper
import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.buildMap
import ru.belnolor.util.extensions.putPair

public class RouteInteractor internal constructor(
    private val api: RouteApi,
    private val routeDtoMapper: RouteDtoMapper,
) {
    /**
     * Suspends for the API call. Nothing here catches errors, so any failure from the API or the
     * mapper propagates to the caller.
     */
    public suspend fun getRoute(
        origin: LatLon,
        destination: LatLon,
        routeType: CarsMapRouteType,
    ): RouteData = routeDtoMapper.toRouteData(
        response = api.getRoute(buildMap { fillRouteParams(routeType, origin, destination) }),
        origin = origin,
        destination = destination,
    )

    private fun MutableMap<String, String>.fillRouteParams(
        type: CarsMapRouteType,
        origin: LatLon,
        destination: LatLon,
    ) {
        // For example, UserToCar yields its car id value with mode walking and type car, while
        // CarToGasStation yields the station id with mode driving and type gas-station. The when
        // has no else branch, so a new route type must get a branch here before the code compiles.
        val (id, mode, routeType) = when (type) {
            is CarsMapRouteType.UserToCar -> Triple(type.carId.value, MODE_WALKING, ROUTE_TYPE_CAR_ID)
            is CarsMapRouteType.CarToGasStation -> Triple(type.stationId, MODE_DRIVING, ROUTE_TYPE_GAS_STATION_ID)
        }
        // Each lambda returns one key/value pair, and origin and destination are sent as their
        // stringRepresentation.
        putPair { originParam(origin) }
        putPair { destinationParam(destination) }
        putPair { geometryParam() }
        putPair { modeParam(mode) }
        putPair { typeParam(routeType) }
        putPair { idParam(id) }
    }

    private fun originParam(origin: LatLon): Pair<String, String> =
        ROUTE_ORIGIN_PARAM to origin.stringRepresentation

    private fun destinationParam(destination: LatLon): Pair<String, String> =
        ROUTE_DESTINATION_PARAM to destination.stringRepresentation

    private fun geometryParam(): Pair<String, String> =
        ROUTE_GEOMETRY_PARAM to ROUTE_GEOMETRY_POLYLINE

    private fun modeParam(mode: String): Pair<String, String> =
        ROUTE_MODE_PARAM to mode

    private fun typeParam(type: String): Pair<String, String> =
        ROUTE_TYPE_PARAM to type

    private fun idParam(id: String): Pair<String, String> =
        ROUTE_ID_PARAM to id

    private companion object {
        private const val MODE_WALKING = "walking"
        private const val MODE_DRIVING = "driving"

        private const val ROUTE_ORIGIN_PARAM = "origin"
        private const val ROUTE_DESTINATION_PARAM = "destination"
        private const val ROUTE_GEOMETRY_PARAM = "geometry"
        private const val ROUTE_GEOMETRY_POLYLINE = "polyline"
        private const val ROUTE_MODE_PARAM = "mode"
        private const val ROUTE_TYPE_PARAM = "type"
        private const val ROUTE_ID_PARAM = "id"
        private const val ROUTE_TYPE_CAR_ID = "car"
        private const val ROUTE_TYPE_GAS_STATION_ID = "gas-station"
    }
}

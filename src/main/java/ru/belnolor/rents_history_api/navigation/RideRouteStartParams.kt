/*
 * Start arguments for a ride route view: the rent id, the start source, a route that has already
 * been built and its date parameters.
 */
package ru.belnolor.rents_history_api.navigation

import java.io.Serializable

import ru.belnolor.common.domain.entity.rent_route.RouteParamsDate
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.rents_history_api.domain.entity.RideRouteStartSource

/**
 * previewIncidents defaults to an empty list. Java serialization of these params fails at runtime
 * if any field value is not serializable.
 */
data class RideRouteStartParams(
    val rentId: String,
    val source: RideRouteStartSource,
    val rideRoutePath: RideRoute,
    val routeParamsDate: RouteParamsDate,
    val previewIncidents: List<RidePreviewIncidentDto> = emptyList()
) : Serializable

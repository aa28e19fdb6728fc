package ru.belnolor.common.domain.entity.rent_route

import java.io.Serializable
import java.util.Date

/**
 * Serializable so it can be passed between screens; routeType decides how the route map is
 * shown.
 */
class RouteParamsDate(
    val startDate: Date,
    val endDate: Date,
    val routeType: MapRouteType,
) : Serializable

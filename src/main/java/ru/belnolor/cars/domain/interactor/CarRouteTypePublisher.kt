package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.common.domain.entity.RouteData

interface CarRouteTypePublisher {
    /**
     * A null route (none loaded) is allowed for the route id in the pair.
     */
    fun setRouteType(data: Pair<RouteId, RouteData?>)
    fun setPendingRouteType(data: Pair<RouteId, CarsMapRouteType?>)
}

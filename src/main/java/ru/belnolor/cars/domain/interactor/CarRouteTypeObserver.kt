package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.common.domain.entity.RouteData

/**
 * Routes keyed by route id: the requested (pending) route types, and the loaded routes, whose
 * latest map can be read directly or observed.
 */
interface CarRouteTypeObserver {
    fun getRouteTypes(): Map<RouteId, CarsMapRouteType?>
    fun observeRouteTypes(): Flow<Map<RouteId, RouteData?>>
    fun getLastRouteTypes(): Map<RouteId, RouteData?>
}

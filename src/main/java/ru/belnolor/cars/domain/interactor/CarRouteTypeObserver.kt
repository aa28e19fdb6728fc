package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarId

/**
 * Route types keyed by car id. The latest map can be read directly or observed.
 */
interface CarRouteTypeObserver {
    fun getRouteTypes(): Map<CarId, RouteType>
    fun observeRouteTypes(): Flow<Map<CarId, RouteType>>
    fun getLastRouteTypes(): Map<CarId, RouteType>
}

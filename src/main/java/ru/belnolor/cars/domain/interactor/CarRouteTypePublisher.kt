package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarId

interface CarRouteTypePublisher {
    /**
     * A null route type is allowed for the car in the pair.
     */
    fun setRouteType(data: Pair<CarId, RouteType?>)
    fun setPendingRouteType(data: Pair<CarId, RouteType>)
}

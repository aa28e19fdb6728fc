/*
 * Route kinds, each subclass fixing its RouteId through the constructor and carrying its target's
 * identifier.
 */
package ru.belnolor.cars.domain.entity

sealed class CarsMapRouteType(val routeId: RouteId) {
    data class CarToGasStation(val stationId: String) : CarsMapRouteType(RouteId.CAR_TO_GAS_STATION)
    data class UserToCar(val carId: CarId) : CarsMapRouteType(RouteId.USER_TO_CAR)
}

/*
 * Holds a route request: its type, origin, destination and a bound flag.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.util.data.LatLon

data class CarRouteParams(
    val type: CarsMapRouteType,
    val origin: LatLon,
    val destination: LatLon,
    val bound: Boolean,
)

/*
 * Places one car by id, position and rotation, with optional pin info.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.util.data.LatLon

data class CarHighlight(
    val carId: CarId,
    val position: LatLon,
    val rotation: Float,
    val pinInfo: CarPinInfo?
)

/*
 * Holds per-car marker data keyed by CarId, plus a nullable set of unloadedCovers strings.
 */
package ru.belnolor.cars.presentation.data

import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.marker.CarMarkersData

data class CarsMarkersData(
    val data: Map<CarId, CarMarkersData>,
    val unloadedCovers: Set<String>?,
)

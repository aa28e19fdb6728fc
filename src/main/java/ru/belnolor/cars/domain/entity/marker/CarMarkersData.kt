/*
 * Bundles one car's map data: its id, position and circle highlight, plus marker options keyed by
 * CarDataType.
 */
package ru.belnolor.cars.domain.entity.marker

import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers

/**
 * The options map can hold at most one marker option per CarDataType for this car.
 */
data class CarMarkersData(
    val id: CarId,
    val position: DGisCoordinates,
    val options: Map<CarDataType, DGisMarkers.Options>,
    val highlight: DGisCircles.Options,
)

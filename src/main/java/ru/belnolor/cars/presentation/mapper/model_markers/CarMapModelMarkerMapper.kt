/*
 * Contract for the suspending conversion of a car and its optional pin into 2GIS marker options.
 */
package ru.belnolor.cars.presentation.mapper.model_markers

import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarPinInfo
import ru.belnolor.deli_dgis.data.DGisMarkers

interface CarMapModelMarkerMapper {
    suspend fun toModelMarker(car: Car, carPin: CarPinInfo?): DGisMarkers.Options
}

/*
 * Builds the map marker for one car and emits it again after each load of the cover images it
 * still lacks, until none remain.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.marker.CarDataType
import ru.belnolor.cars.presentation.mapper.CarsMarkersDataBuilder

internal class CarMarkerInteractorImpl(
    private val carsMarkersDataBuilder: CarsMarkersDataBuilder,
    private val carsCoversLoader: CarsCoversLoader,
) : CarMarkerInteractor {

    override fun observeCarMarker(car: Car): Flow<MapMarker?> = flow {
        val (firstOptions, firstCovers) = getCarMarkerData(car)
        firstOptions?.let { emit(MapMarker(it)) }
        // With nothing left to load, the first marker is final and the flow completes.
        if (firstCovers.isEmpty()) return@flow
        carsCoversLoader.loadCovers(firstCovers)

        // Rebuild the marker after each covers load until no covers are left to load
        while (true) {
            val (options, covers) = getCarMarkerData(car)
            options?.let { emit(MapMarker(it)) }
            if (covers.isEmpty()) break;
            carsCoversLoader.loadCovers(covers)
        }
    }

    /**
     * Builds data for a one-car map and picks that car's options of the car type; a null set of
     * unloaded covers counts as empty.
     */
    private suspend fun getCarMarkerData(car: Car) = carsMarkersDataBuilder
        .buildData(mapOf(CarId(car.id) to car))
        .let { data ->
            Pair(data.data[CarId(car.id)]?.options?.get(CarDataType.CAR), data.unloadedCovers ?: emptySet())
        }
}

/*
 * Prepares every marker option for each car, keyed by layer type, so the type mappers only choose
 * which layers to display. Each car's style image is preloaded first. A car whose image fails gets
 * the default cover marker, and its style id is collected and returned as unloadedCovers.
 */
package ru.belnolor.cars.presentation.mapper

import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.marker.CarDataType
import ru.belnolor.cars.domain.entity.marker.CarMarkersData
import ru.belnolor.cars.domain.interactor.CarHighlightInteractor
import ru.belnolor.cars.presentation.data.CarsMarkersData
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.util.android.utils.image_loader.ImageLoader

internal class CarsMarkersDataBuilder(
    private val carMapObjectMapper: CarMapObjectMapper,
    private val imageLoader: ImageLoader,
    private val carHighlightInteractor: CarHighlightInteractor,
) {

    suspend fun buildData(cars: Map<CarId, Car>): CarsMarkersData {
        val data = mutableMapOf<CarId, CarMarkersData>()
        val unloadedCarStyleIds = mutableSetOf<String>()

        val allHighlightedCars = carHighlightInteractor.getAll()
        cars.values.forEach { car ->
            val markers = mutableMapOf<CarDataType, DGisMarkers.Options>()

            val styleId = car.style.top
            // Falls back to the default marker when the style image could not be loaded
            val coverMarker = when {
                // When preload returns false, the style id is recorded and the default marker
                // takes the CAR slot instead.
                imageLoader.preload(styleId) -> {
                    carMapObjectMapper.toPreviewCoverMarker(car, styleId)
                }

                else -> {
                    unloadedCarStyleIds += styleId
                    carMapObjectMapper.toPreviewDefaultMarker(car)
                }
            }

            // pinInfo is null when the highlight lookup returns null or the car has no entry.
            // toModelMarker receives it either way.
            val pinInfo = allHighlightedCars?.get(CarId.of(car.id))?.pinInfo
            markers[CarDataType.DOT] = carMapObjectMapper.toDotMarker(car)
            markers[CarDataType.CAR] = coverMarker

            markers[CarDataType.MODEL] = carMapObjectMapper.toModelMarker(car, pinInfo)

            // LOCK is set only when toLockMarker returns a marker, so readers of options must
            // allow LOCK to be absent.
            carMapObjectMapper.toLockMarker(car)?.let { markers[CarDataType.LOCK] = it }

            markers[CarDataType.LOCATION_PIN] = carMapObjectMapper.toLocationMarker(car)

            // The key comes from car.id rather than the input map key, so two cars with the same
            // id leave only the later one.
            data[CarId.of(car.id)] = CarMarkersData(
                id = CarId.of(car.id),
                position = car.location.latLon.toDGisCoordinates(),
                options = markers,
                highlight = carMapObjectMapper.toAccuracyCircle(car),
            )
        }

        // An empty set becomes null, so unloadedCovers is null when every cover loaded.
        return CarsMarkersData(
            data = data,
            unloadedCovers = unloadedCarStyleIds.takeIf { it.isNotEmpty() },
        )
    }
}

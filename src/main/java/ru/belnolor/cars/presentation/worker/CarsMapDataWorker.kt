/*
 * Builds the car markers and highlights for the map from a cache that cacheMarkers fills, so
 * buildMapData has nothing to show until cacheMarkers has stored data. Empty default collections
 * are created first, and the same CarsMapData is returned on every path. For each cached car, the
 * mutator fills those collections in place, using the visible data types from the mapper and a
 * whitelist for each car.
 */
package ru.belnolor.cars.presentation.worker

import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.marker.CarMarkersData
import ru.belnolor.cars.domain.entity.marker.CarsMapData
import ru.belnolor.cars.presentation.mapper.CarMarkerTypeDataMapper
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.util.domain.InMemoryCache

class CarsMapDataWorker(
    private val markersCache: InMemoryCache<Map<CarId, CarMarkersData>>,
    private val carMarkerTypeDataMapper: CarMarkerTypeDataMapper,
    private val carsMarkersMutator: CarsMarkersMutator,
) {

    fun buildMapData(
        camera: MapCamera?,
        navigationMode: NavigationMode,
        preparedForObjects: Boolean,
        freeCarsMode: FreeCarsMode,
        hasRent: Boolean,
        focusedCarId: String?,
        previewCarId: String?,
    ): CarsMapData {
        val markersResult = CarsMapData.defaultMarkers()
        val highlightsResult = CarsMapData.defaultHighlights()

        val mapData = CarsMapData(
            markers = markersResult,
            highlights = highlightsResult,
        )

        // Without a camera, or before the map is prepared for objects, the empty defaults are
        // returned.
        if (camera == null || !preparedForObjects) return mapData

        val visibleTypes = carMarkerTypeDataMapper.resolveDataTypes(
            latestZoom = camera.zoom,
            navigationMode = navigationMode,
            freeCarsMode = freeCarsMode,
            focusedCarId = focusedCarId,
            previewCarId = previewCarId,
            hasRent = hasRent,
        )
        if (visibleTypes.isEmpty()) return mapData

        val visibleTypesWhitelist = carMarkerTypeDataMapper.focusedCarTypes(
            freeCarsMode = freeCarsMode,
            focusedCarId = previewCarId ?: focusedCarId,
        )

        val markers = markersCache.get().orEmpty()

        // The mutator adds to the lists that mapData already holds, so no new result object is
        // needed.
        markers.values.forEach { data ->
            carsMarkersMutator.distributeMarkers(
                carMarkersData = data,
                markersResult = markersResult,
                highlightsResult = highlightsResult,
                visibleTypes = visibleTypes,
                visibleTypesWhitelist = visibleTypesWhitelist,
            )
        }

        return mapData
    }

    fun cacheMarkers(markers: Map<CarId, CarMarkersData>) {
        markersCache.set(markers)
    }

}

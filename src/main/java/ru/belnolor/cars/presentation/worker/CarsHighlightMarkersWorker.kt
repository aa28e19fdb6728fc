/*
 * Picks which cached marker options to highlight for the current map state. It returns the default
 * result unchanged when the camera is unknown, free-cars mode is on or awaiting on, navigation is
 * enabled, or a rent is active. Otherwise it lets the mutator filter the cache, but only above the
 * zoom threshold.
 */
package ru.belnolor.cars.presentation.worker

import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.marker.CarHighlightMarkers
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.isIn

class CarsHighlightMarkersWorker(
    private val markersCache: InMemoryCache<List<DGisMarkers.Options>>,
    private val carsHighlightMarkersMutator: CarsHighlightMarkersMutator,
) {

    fun computeHighlightMarkers(
        camera: MapCamera?,
        freeCarsMode: FreeCarsMode,
        navigationMode: NavigationMode,
        hasRent: Boolean,
        cars: Map<CarId, *>,
        focusedCarId: String?,
    ): CarHighlightMarkers {
        val markersData = CarHighlightMarkers.createDefault()

        val freeCarsOn = freeCarsMode.isIn(FreeCarsMode.On, FreeCarsMode.AwaitingOn)
        val navigationOn = navigationMode is NavigationMode.Enabled

        if (camera == null || freeCarsOn || navigationOn || hasRent) {
            return markersData
        }

        val markersCache = markersCache.get().orEmpty()

        val effectiveMarkers = mutableListOf<DGisMarkers.Options>()

        // The check is strictly greater than: at zoom exactly 15, or any lower zoom, the options
        // list stays empty.
        if (camera.zoom > HIGHLIGHT_ZOOM_LEVEL) {
            carsHighlightMarkersMutator.filterEffectiveOptions(markersCache, effectiveMarkers, focusedCarId, cars)
        }

        // Replaces the default options with the filtered list, which is empty below the threshold.
        return markersData.copy(options = effectiveMarkers)
    }

    companion object {
        private const val HIGHLIGHT_ZOOM_LEVEL = 15f
    }
}

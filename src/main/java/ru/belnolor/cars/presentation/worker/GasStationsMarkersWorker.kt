/*
 * Builds gas-station map markers, which appear only while a rent is refuelling or has refuel
 * available. buildData turns the stations into marker options on the IO dispatcher and stores them
 * in an in-memory cache. buildMarkers later reads that cache together with the current rent and
 * camera to pick, order and style the markers. If buildMarkers runs before buildData, it returns
 * an empty option list, because the cache is read with orEmpty.
 */
package ru.belnolor.cars.presentation.worker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.marker.GasStationsMarkers
import ru.belnolor.cars.presentation.mapper.GasStationsMapper
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisRegion
import ru.belnolor.deli_dgis.extensions.distanceMeters
import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.isIn
import ru.belnolor.util.extensions.orFalse

internal class GasStationsMarkersWorker(
    private val gasStationsMapper: GasStationsMapper,
    private val rentObserver: RentObserver
) {

    /**
     * Keyed by station id and replaced as a whole on each buildData call, so stations missing from
     * the latest input disappear.
     */
    private val markersCache = InMemoryCache<Map<GasStationId, DGisMarkers.Options>>()

    suspend fun buildData(gasStations: Map<GasStationId, GasStation>) {
        withContext(Dispatchers.IO) {
            // When two stations share an id, associate keeps the last one.
            markersCache.value = gasStations.values
                .associate { gasStation ->
                    gasStation.id to gasStationsMapper.createOptions(gasStation)
                }
        }
    }

    fun buildMarkers(
        camera: MapCamera?,
        freeCarsMode: FreeCarsMode,
        navigationMode: NavigationMode
    ): GasStationsMarkers {
        var markers = GasStationsMarkers.createDefault()
        val isOnFreeCarsMode = freeCarsMode.isIn(FreeCarsMode.On, FreeCarsMode.AwaitingOn)
        val isInNavigationMode = navigationMode is NavigationMode.Enabled
        // With no camera, free-cars mode on or awaiting on, or navigation enabled, the default
        // markers are returned with no station options.
        if (camera == null || isOnFreeCarsMode || isInNavigationMode) return markers

        val optionCache = markersCache.value.orEmpty()

        val rent = rentObserver.getCurrentRent()
        val optionList = mutableListOf<DGisMarkers.Options>()
        // Id of the station being refuelled at. It is null when the rent is not in Refuel state or
        // the id is blank, and then no marker counts as selected.
        val stationId = (rent?.state as? RentState.Refuel)
            ?.stationId
            ?.takeUnless { it.value.isBlank() }
            ?.value

        val stations = when {
            rent?.state is RentState.Refuel || rent?.refuel?.isRefuelAvailable.orFalse() -> {
                when {
                    // At zoom 11 or below, only the selected station is shown, and only if the
                    // cache has it; otherwise the list is empty.
                    camera.zoom <= MIN_ZOOM_LEVEL -> listOfNotNull(
                        stationId?.let { optionCache[GasStationId(it)] }
                    )

                    else -> {
                        val region = camera.visibleRegion
                        val center = region.center
                        // Orders stations by distance from the visible centre, comparing the
                        // distances directly.
                        val comparator = Comparator<DGisMarkers.Options> { first, second ->
                            center.distanceMeters(first.position).compareTo(center.distanceMeters(second.position))
                        }
                        // Keeps stations inside the visible region, nearest to its centre first,
                        // capped at 500 so the farthest ones are dropped in dense areas.
                        optionCache.values
                            .asSequence()
                            .mapNotNull { it.filterInRegion(region) }
                            .sortedWith(comparator)
                            .take(MAX_VISIBLE_GAS_STATIONS)
                            .toList()
                    }
                }
            }

            else -> emptyList()
        }

        for (options: DGisMarkers.Options in stations) {
            // The selected station gets the secondary icon and full alpha. Other stations get the
            // primary icon and are dimmed to 0.5 up to zoom 14, so zoom 13 gives 0.5 and zoom 14.5
            // gives 1.
            val isSelected = options.markerId == stationId
            val finalOptions = options.copy(
                icon = if (isSelected)
                    gasStationsMapper.secondaryIcon else gasStationsMapper.primaryIcon,
                alpha = if (isSelected || camera.zoom > MAX_DIMMED_ZOOM_LEVEL)
                    DEFAULT_ALPHA else DIM_ALPHA
            )
            optionList.add(finalOptions)
        }

        markers = markers.copy(options = optionList)
        return markers
    }

    private fun DGisMarkers.Options.filterInRegion(region: DGisRegion): DGisMarkers.Options? {
        return takeIf { region.contains(position) }
    }

    private companion object {

        const val MAX_VISIBLE_GAS_STATIONS = 500

        const val MIN_ZOOM_LEVEL = 11f

        // Unselected stations are dimmed up to this zoom level
        const val MAX_DIMMED_ZOOM_LEVEL = 14f

        const val DIM_ALPHA = 0.5f

        const val DEFAULT_ALPHA = 1f
    }
}

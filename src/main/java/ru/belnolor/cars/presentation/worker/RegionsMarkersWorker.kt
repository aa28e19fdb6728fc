/*
 * Builds one map marker option per region, caches the whole set, and then serves it according to
 * the camera zoom. updateMarkers fills the cache, and regionsMarkersFor only reads it. Until
 * updateMarkers has run, regionsMarkersFor returns an empty list for any non-null camera.
 */
package ru.belnolor.cars.presentation.worker

import ru.belnolor.cars.domain.entity.RegionId
import ru.belnolor.cars.domain.entity.marker.RegionsMapMarkers
import ru.belnolor.cars.presentation.builder.RegionMarkerBuilder
import ru.belnolor.cars.presentation.data.CarsZIndexStore
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.InMemoryCache

internal class RegionsMarkersWorker(
    private val markerBuilder: RegionMarkerBuilder,
    private val zIndexStore: CarsZIndexStore,
) {

    /**
     * Last built markers keyed by region id. The value stays null until the first updateMarkers
     * call.
     */
    private val cache = InMemoryCache<Map<RegionId, DGisMarkers.Options>>()

    fun updateMarkers(currentRegionId: String, regions: Map<String, Region>) {
        // associate keeps the last entry when two regions share an id. Each icon is rendered as
        // selected only for the region whose id equals currentRegionId.
        val markersMap =
            regions.values.associate { region ->
                val icon =
                    DGisMarkers.Options.Icon(
                        markerBuilder.renderRegionBitmap(
                            selected =
                            RegionId(currentRegionId) == RegionId(region.id),
                            title = region.title
                        )
                    )
                RegionId(region.id) to DGisMarkers.Options(
                    markerId = region.id,
                    position = LatLon(region.lat, region.lon)
                        .toDGisCoordinates(),
                    icon = icon,
                    zIndex = zIndexStore.getRegionZIndex(region.id),
                )
            }

        // The whole map is replaced, so regions missing from the new input drop out of the cache.
        cache.value = markersMap
    }

    fun regionsMarkersFor(camera: MapCamera?): RegionsMapMarkers {
        // A null camera yields the default markers object, not the cached list.
        if (camera == null) return RegionsMapMarkers.createDefault()

        // Region markers are shown only when the map is zoomed out
        val visibleMarkers = when {
            // The bound is inclusive: zoom 10.0 shows every cached marker, while zoom 10.1 shows
            // none.
            camera.zoom <= 10f -> cache.value?.values?.toList() ?: emptyList()
            else -> emptyList()
        }
        return RegionsMapMarkers(options = visibleMarkers)
    }
}

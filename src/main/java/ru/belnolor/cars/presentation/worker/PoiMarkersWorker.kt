/*
 * Builds pin and hint markers for points of interest from cached POI data and the current camera.
 * cachePois stores the data. buildPoisMapData walks it through collectOptions, which filters by
 * zoom, resolves coordinates and emits a pin plus an optional hint. It then places both lists into
 * either the over-cars or the under-cars marker groups. Screen-anchored POIs are projected from
 * the POI frame, and when preparing data for objects their coordinates are saved to a second cache
 * that later calls read first.
 */
package ru.belnolor.cars.presentation.worker

import ru.belnolor.cars.domain.entity.PoiId
import ru.belnolor.cars.domain.entity.marker.PoiMarkerData
import ru.belnolor.cars.domain.entity.marker.PoisMapData
import ru.belnolor.cars.presentation.data.PoiFrame
import ru.belnolor.deli_dgis.data.DGisCameraProjection
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.presentation.mapper.ZoomLevel
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper
import ru.belnolor.poi.domain.entity.PoiShowOnZoomLevel
import ru.belnolor.util.domain.InMemoryCache

internal class PoiMarkersWorker(
    private val poiCache: InMemoryCache<Map<PoiId, PoiMarkerData>>,
    private val poiByScreenMarkersCoordinatesCache: InMemoryCache<Map<PoiId, DGisCoordinates>>,
    private val poiFrame: PoiFrame,
    private val zoomLevelMapper: ZoomLevelMapper
) {

    fun cachePois(poi: Map<PoiId, PoiMarkerData>) {
        poiCache.value = poi
    }

    fun buildPoisMapData(
        camera: MapCamera,
        isPrepareDataForObjects: Boolean
    ): PoisMapData {
        val options = mutableListOf<DGisMarkers.Options>()
        val hintsOptions = mutableListOf<DGisMarkers.Options>()
        collectOptions(camera, options, hintsOptions, isPrepareDataForObjects)

        // At zoom 17 or above, pins and hints go into the under-cars groups; below that they go
        // into the over-cars groups. Both keys are always present, with an empty list for the
        // unused one.
        val isAboveCars = camera.zoom >= MAX_ZOOM_LEVEL

        val pinsMap = if (isAboveCars) {
            mapOf(
                MarkerId.POI_PINS_OVER_CARS to emptyList(),
                MarkerId.POI_PINS_UNDER_CARS to options
            )
        } else {
            mapOf(
                MarkerId.POI_PINS_OVER_CARS to options,
                MarkerId.POI_PINS_UNDER_CARS to emptyList()
            )
        }
        val hintsMap = if (isAboveCars) {
            mapOf(
                MarkerId.POI_HINTS_OVER_CARS to emptyList(),
                MarkerId.POI_HINTS_UNDER_CARS to hintsOptions
            )
        } else {
            mapOf(
                MarkerId.POI_HINTS_OVER_CARS to hintsOptions,
                MarkerId.POI_HINTS_UNDER_CARS to emptyList()
            )
        }

        return PoisMapData(
            pinMarkers = pinsMap,
            hintMarkers = hintsMap,
        )
    }

    private fun collectOptions(
        camera: MapCamera,
        list: MutableList<DGisMarkers.Options>,
        hintsList: MutableList<DGisMarkers.Options>,
        isPrepareDataForObjects: Boolean
    ) {
        for (poi in getCachedPois().entries) {
            val poiId = poi.key.value
            val data = poi.value

            // POIs that are hidden at this zoom, or whose coordinates cannot be resolved, get
            // neither a pin nor a hint.
            if (!isVisibleAtZoom(camera.zoom, data.showOnZoomLevel)) continue

            val coords = resolveCoordinates(poiId, data.position, camera.cameraProjection)
                ?: continue

            if (data.position is PoiMarkerData.Position.ByScreen && isPrepareDataForObjects) {
                // The cache map is copied, updated and written back as a whole rather than changed
                // in place.
                val coordinatesCache = getCachedCoordinates()
                    .toMutableMap()
                coordinatesCache[PoiId(poiId)] = coords
                poiByScreenMarkersCoordinatesCache.value = coordinatesCache
            }

            list.add(createPinOptions(poiId, coords, data.pinIcon))

            val isHint = isHintVisible(camera.zoom, data.showOnZoomLevel)
            val hintData = data.hintData

            // A hint is added only when the POI has hint data, and it reuses the pin's coordinates
            // and marker id.
            if (hintData != null && isHint) {
                hintsList.add(
                    DGisMarkers.Options(
                        position = coords,
                        icon = hintData.hintIcon,
                        verticalAnchor = hintData.hintVerticalAnchor,
                        horizontalAnchor = hintData.hintHorizontalAnchor,
                        markerId = poiId,
                    )
                )
            }
        }
    }

    private fun getCachedPois(): Map<PoiId, PoiMarkerData> = poiCache.value.orEmpty()

    private fun getCachedCoordinates(): Map<PoiId, DGisCoordinates> {
        return poiByScreenMarkersCoordinatesCache.value.orEmpty()
    }

    private fun isVisibleAtZoom(
        zoom: Float,
        showOnZoomLevel: PoiShowOnZoomLevel
    ): Boolean {
        val zoomLevel = zoomLevelMapper.toZoomLevel(zoom)
        return when (showOnZoomLevel) {
            // Regions show from zoom 5 and car pins from zoom 10. Car previews show only when the
            // mapper maps the zoom to CarsInfo; at zoom 8, for example, only Regions POIs pass.
            PoiShowOnZoomLevel.Regions -> zoom >= MIN_ZOOM_TO_SHOW_REGION_ZONES
            PoiShowOnZoomLevel.CarsPins -> zoom >= MIN_ZOOM_TO_SHOW_CAR_PINS
            PoiShowOnZoomLevel.CarsPreviews -> zoomLevel == ZoomLevel.CarsInfo
        }
    }

    private fun isHintVisible(
        zoom: Float,
        showOnZoomLevel: PoiShowOnZoomLevel
    ): Boolean = when {
        // From zoom 12.5, every shown POI with hint data gets its hint; below that, only Regions
        // POIs do.
        zoom >= MIN_ZOOM_TO_SHOW_CAR_HINTS -> true
        else -> showOnZoomLevel == PoiShowOnZoomLevel.Regions
    }

    private fun resolveCoordinates(
        poiId: String,
        position: PoiMarkerData.Position,
        cameraProjection: DGisCameraProjection?
    ): DGisCoordinates? = when (position) {
        is PoiMarkerData.Position.Coordinates -> position.dGisCoordinates

        is PoiMarkerData.Position.ByScreen -> {
            // A stored coordinate takes priority over a fresh projection, so a screen-anchored POI
            // keeps its map position once cached.
            getCachedCoordinates()[PoiId(poiId)] ?: run {
                // The relative position is scaled into the frame: with frame left 0, width 1000
                // and x 0.5, the screen x is 500. A null projection gives null, and the POI is
                // skipped.
                val y = poiFrame.getTop() + (poiFrame.getHeight() * position.y).toFloat()
                val x = poiFrame.getLeft() + (poiFrame.getWidth() * position.x).toFloat()
                cameraProjection?.screenToCoordinates(x, y)
            }
        }
    }

    private fun createPinOptions(
        poiId: String,
        coords: DGisCoordinates,
        icon: DGisMarkers.Options.Icon
    ) = DGisMarkers.Options(
        position = coords,
        icon = icon,
        markerId = poiId,
    )

    companion object {
        const val MAX_ZOOM_LEVEL = 17f
        const val MIN_ZOOM_TO_SHOW_CAR_HINTS = 12.5f
        const val MIN_ZOOM_TO_SHOW_CAR_PINS = 10f
        const val MIN_ZOOM_TO_SHOW_REGION_ZONES = 5f
    }
}

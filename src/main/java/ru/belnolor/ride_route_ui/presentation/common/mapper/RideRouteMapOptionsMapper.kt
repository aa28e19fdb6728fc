/*
 * Turns a ride's stored route into a map preview description. The encoded polyline is decoded into
 * points and drawn as one line, and its first and last points stand in for a missing start or
 * finish pin position. Markers are built only for pins the route has, each with an icon bitmap
 * from the marker factory when one loads. The result bundles the rent id, line options, markers
 * and optional image parameters.
 */
package ru.belnolor.ride_route_ui.presentation.common.mapper

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.ride_route_ui.R
import ru.belnolor.ride_route_ui.data.interactor.RoutePointMarkerFactory
import ru.belnolor.ride_route_ui.domain.entity.RideRoutePreview
import ru.belnolor.util.domain.ResourceManager

internal class RideRouteMapOptionsMapper(
    private val resourceManager: ResourceManager,
    private val polylineDecoder: PolylineDecoder,
    private val routePointMarkerFactory: RoutePointMarkerFactory
) {

    /**
     * Positions come from the pins first, else from the ends of the decoded line. For example,
     * with no pins and points A to B, the positions are A and B, but no markers are made because
     * both pins are null. If start and finish positions are equal, including both null, only the
     * finish marker is kept.
     */
    fun createPreview(
        rentId: String,
        route: RideRoute,
        parameters: MapPreviewImageParameters? = null
    ): RideRoutePreview {
        // Null when the route has no polyline; that gives an empty line options object and no
        // fallback positions.
        val decodedPolyline = route.polyline?.let(polylineDecoder::decode)?.toList()
        val startPosition = route.pinStart?.position ?: decodedPolyline?.firstOrNull()
        val endPosition = route.pinFinish?.position ?: decodedPolyline?.lastOrNull()
        // линия маршрута
        val routePolylineOptions = decodedPolyline
            ?.map { it.toDGisCoordinates() }
            ?.let { DGisPolyline.Options(it, resourceManager.getInt(R.color.a), 3f) }
            ?: DGisPolyline.Options.empty()
        // точка старта
        var startMarker = route.pinStart?.let { pin ->
            startPosition?.let { position ->
                val icon = routePointMarkerFactory.loadBitmap(pin)
                    ?.let { DGisMarkers.Options.Icon(it) }
                // A null icon is passed through when the factory returns no bitmap.
                DGisMarkers.Options(
                    markerId = START_MARKER_ID,
                    position = position.toDGisCoordinates(),
                    icon = icon
                )
            }
        }
        //если стартовая и конечная точки одинаковые, то удаляем старт
        if (startPosition == endPosition) startMarker = null
        // точка финиша
        val endMarker = route.pinFinish?.let { pin ->
            endPosition?.let { position ->
                val icon = routePointMarkerFactory.loadBitmap(pin)
                    ?.let { DGisMarkers.Options.Icon(it) }
                DGisMarkers.Options(
                    markerId = FINISH_MARKER_ID,
                    position = position.toDGisCoordinates(),
                    icon = icon
                )
            }
        }
        // Start first, then finish; a missing marker is left out.
        return RideRoutePreview(
            id = rentId,
            options = routePolylineOptions,
            markers = listOfNotNull(startMarker, endMarker),
            parameters = parameters
        )
    }

    /**
     * Each start marker and each finish marker share one of these two fixed ids across every
     * preview.
     */
    private companion object {
        const val START_MARKER_ID = "trip_start"
        const val FINISH_MARKER_ID = "trip_finish"
    }
}

/*
 * Describes a route to render as a map preview: its polyline, markers and optional image
 * parameters.
 */
package ru.belnolor.ride_route_ui.domain.entity

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters

internal data class RideRoutePreview(
    val id: String,
    val options: DGisPolyline.Options,
    val markers: List<DGisMarkers.Options>,
    val parameters: MapPreviewImageParameters?,
) {

    /**
     * With an empty polyline and start and finish markers, this yields those two marker positions.
     */
    val points get() =
        options.points.ifEmpty { markers.map { it.position } }
}

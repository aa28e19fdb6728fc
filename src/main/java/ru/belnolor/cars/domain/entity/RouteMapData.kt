package ru.belnolor.cars.domain.entity

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.domain.object_ids.PolylineId

/**
 * One route as drawn on the map: its line and the label markers beside it. Empty options and no
 * markers clear what was drawn before under the same ids.
 */
data class RouteMapData(
    val route: Route,
    val info: Info,
) {

    data class Route(
        val polylineId: PolylineId,
        val options: DGisPolyline.Options,
    )

    data class Info(
        val markerId: MarkerId,
        val markers: List<DGisMarkers.Options?>,
    )
}

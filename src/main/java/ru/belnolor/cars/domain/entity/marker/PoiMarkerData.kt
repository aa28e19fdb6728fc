/*
 * Describes one point-of-interest marker on the map: its id, its zoom-level rule, its place, its
 * pin icon and an optional hint icon with anchors.
 */
package ru.belnolor.cars.domain.entity.marker

import ru.belnolor.cars.domain.entity.PoiId
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.poi.domain.entity.PoiShowOnZoomLevel

data class PoiMarkerData(
    val id: PoiId,
    val showOnZoomLevel: PoiShowOnZoomLevel,
    val position: Position,
    val pinIcon: DGisMarkers.Options.Icon,
    val hintData: HintData?,
) {

    /**
     * A position is either geographic coordinates or a screen point given as x and y.
     */
    sealed class Position {
        data class Coordinates(val dGisCoordinates: DGisCoordinates) : Position()
        data class ByScreen(val x: Double, val y: Double) : Position()
    }

    data class HintData(
        val hintIcon: DGisMarkers.Options.Icon,
        val hintVerticalAnchor: DGisMarkers.Options.VerticalAnchor,
        val hintHorizontalAnchor: DGisMarkers.Options.HorizontalAnchor,
    )

}

/*
 * Describes one POI to draw on the map: its icon, an optional hint, the zoom tier that shows it
 * and its position. The position is a sealed choice between screen x/y and geographic LatLon, so a
 * `when` over it must cover both.
 */
package ru.belnolor.poi.domain.entity

import ru.belnolor.util.data.LatLon

data class PoiMapItem(
    val id: String,
    val icon: Icon,
    val hint: Hint?,
    val showOnZoomLevel: PoiShowOnZoomLevel,
    val position: Position
) {
    /**
     * The text and image URL may each be null on their own. Align and display are nullable, unlike
     * padding.
     */
    data class Hint(
        val text: String?,
        val imageUrl: String?,
        val padding: Int,
        val align: Align?,
        val display: Display?
    ) {
        sealed class Align {
            object Top : Align()
            object TopRight : Align()
            object TopLeft : Align()
            object Bottom : Align()
            object BottomRight : Align()
            object BottomLeft : Align()
            object Left : Align()
            object Right : Align()
        }

        sealed class Display {
            object Internal : Display()
            object External : Display()
        }
    }

    /**
     * The size is nullable, while the url is always present.
     */
    data class Icon(
        val url: String,
        val size: Int?
    )

    sealed class Position {

        data class ByScreen(
            val x: Double,
            val y: Double
        ) : Position()

        data class ByCoordinates(
            val latLon: LatLon
        ) : Position()
    }
}

/*
 * Converts one zone polygon description into map objects. The outline and holes are turned into
 * point rings and assembled into a Polygon tagged with zone user data. A dashed stroke pattern
 * adds a separate Polyline that follows the outline only, not the holes. The result holds zero,
 * one or two objects.
 */
package ru.belnolor.deli_dgis.mapper

import ru.belnolor.deli_dgis.data.DGisMapObjectData
import ru.belnolor.deli_dgis.data.polygon.DGisPolygonData
import ru.belnolor.deli_dgis.extensions.toGeoPointRing
import ru.belnolor.deli_dgis.extensions.transparentColor
import ru.belnolor.deli_dgis.map.DGisZIndexManager
import ru.alneria.sdk.map.Color
import ru.alneria.sdk.map.DashedPolylineOptions
import ru.alneria.sdk.map.Polygon
import ru.alneria.sdk.map.PolygonOptions
import ru.alneria.sdk.map.Polyline
import ru.alneria.sdk.map.PolylineOptions
import ru.alneria.sdk.map.SimpleMapObject
import ru.alneria.sdk.map.lpx

class DGisPolygonMapper(
    private val zIndexManager: DGisZIndexManager,
) {
    fun mapPolygon(sourceId: String, polygon: DGisPolygonData): List<SimpleMapObject> {
        val zIndex = zIndexManager.getZIndex(sourceId)
        var strokeLine: Polyline? = null
        // When the outline cannot be converted, the whole block is skipped. Neither the polygon
        // nor a stroke line is created, and the result is empty.
        val zonePolygon = polygon.outline.toGeoPointRing()?.let { outline ->
            val holes = polygon.holes.mapNotNull { it.toGeoPointRing() }
            // These defaults give no visible outline when there is no stroke or when the stroke is
            // dashed.
            var strokeColor = transparentColor
            var strokeWidth = 0f

            polygon.strokeOptions?.let { stroke ->
                val pattern = stroke.pattern
                if (pattern != null) {
                    // a dashed outline is drawn as a separate polyline, the polygon itself gets no stroke
                    strokeLine = Polyline(
                        PolylineOptions(
                            points = outline,
                            width = stroke.width.lpx,
                            color = Color(stroke.color),
                            dashedPolylineOptions = DashedPolylineOptions(pattern.dash.lpx, pattern.gap.lpx),
                            zIndex = zIndex,
                        ),
                    )
                } else {
                    strokeColor = Color(stroke.color)
                    strokeWidth = stroke.width
                }
            }

            // A missing fill option gives a transparent fill.
            Polygon(
                PolygonOptions(
                    contours = mutableListOf(outline).apply {
                        // The outline stays the first contour, followed by the holes in their
                        // input order.
                        addAll(holes)
                    },
                    color = polygon.fillOptions?.let { Color(it.color) } ?: transparentColor,
                    strokeWidth = strokeWidth.lpx,
                    strokeColor = strokeColor,
                    userData = DGisMapObjectData.Zone(objectId = polygon.id, sourceId = sourceId),
                    zIndex = zIndex,
                ),
            )
        }
        // The stroke line, when present, comes before the polygon.
        return listOfNotNull(strokeLine, zonePolygon)
    }
}

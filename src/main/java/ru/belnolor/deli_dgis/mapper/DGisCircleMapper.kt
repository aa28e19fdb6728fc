/*
 * Turns a source's circle descriptions into map objects. Each center and radius in meters is
 * expanded into a ring of points by TurfTransformation.circle, and circles whose ring has only one
 * distinct point are dropped. Each remaining circle becomes a filled Polygon, with a dashed
 * Polyline placed before it when its stroke has a pattern. The circle polygons carry no user data,
 * unlike zone polygons.
 */
package ru.belnolor.deli_dgis.mapper

import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.extensions.transparentColor
import ru.belnolor.deli_dgis.map.DGisZIndexManager
import ru.belnolor.deli_dgis.turf.TurfTransformation
import ru.belnolor.deli_dgis.turf.TurfUnit
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.map.Color
import ru.alneria.sdk.map.DashedPolylineOptions
import ru.alneria.sdk.map.Polygon
import ru.alneria.sdk.map.PolygonOptions
import ru.alneria.sdk.map.Polyline
import ru.alneria.sdk.map.PolylineOptions
import ru.alneria.sdk.map.SimpleMapObject
import ru.alneria.sdk.map.lpx

class DGisCircleMapper(
    private val zIndexManager: DGisZIndexManager,
) {
    /**
     * Returns a flat list holding one or two objects per kept circle, in input order; an empty
     * options list gives an empty result.
     */
    fun mapCircles(sourceId: String, circles: DGisCircles): List<SimpleMapObject> {
        return circles.options
            .map {
                val center = GeoPoint(it.center.latitude, it.center.longitude)
                // The pair keeps the original options next to the generated ring so that later
                // steps can read the fill and stroke.
                it to TurfTransformation.circle(center, it.radius, TurfUnit.METERS)
            }
            // skip degenerate circles that collapse into a single point
            .filter { it.second.distinct().size > 1 }
            .map { (options, geoPoints) ->
                var strokeColor = transparentColor
                var strokeWidth = 0f
                // The same z-index from the manager is applied to both the polygon and its dashed
                // stroke line.
                val zIndex = zIndexManager.getZIndex(sourceId)
                var strokeLine: Polyline? = null

                // With no stroke, or with a dashed one, these defaults leave the polygon a
                // transparent outline of zero width.
                options.stroke?.let { stroke ->
                    val pattern = stroke.pattern
                    if (pattern != null) {
                        // a dashed outline is drawn as a separate polyline, the polygon itself gets no stroke
                        strokeLine = Polyline(
                            PolylineOptions(
                                points = geoPoints,
                                width = stroke.width.lpx,
                                color = Color(stroke.color),
                                dashedPolylineOptions = DashedPolylineOptions(pattern.dash.lpx, pattern.gap.lpx),
                                zIndex = zIndex,
                            ),
                        )
                    } else {
                        // A solid stroke is drawn by the polygon itself, with the width converted
                        // to logical pixels below.
                        strokeColor = Color(stroke.color)
                        strokeWidth = stroke.width
                    }
                }

                // The null stroke line is dropped, so a dashed circle yields the line first and
                // then the polygon.
                listOfNotNull(
                    strokeLine,
                    Polygon(
                        PolygonOptions(
                            contours = listOf(geoPoints),
                            color = Color(options.fill.color),
                            strokeWidth = strokeWidth.lpx,
                            strokeColor = strokeColor,
                            zIndex = zIndex,
                        ),
                    ),
                )
            }.flatten()
    }
}

/*
 * Builds a dashed DGis circle for a destination area, tinting it from the zone area that holds the
 * center. createCircles asks findAreaContaining for that area, then resolves stroke and fill
 * colors in three steps: the area's own color, then the caller's string, then the resource
 * default. The result always holds one circle option.
 */
package ru.belnolor.map_new.presentation.mapper.circle

import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.data.options.DGisFillOptions
import ru.belnolor.deli_dgis.data.options.DGisStrokeOptions
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.map_new.R
import ru.belnolor.util.android.extensions.dpFloatToPx
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.circlePolygon
import ru.belnolor.util.data.containsLocation
import ru.belnolor.util.data.containsPolygon
import ru.belnolor.util.data.intersectsPolygon
import ru.belnolor.util.domain.ResourceManager

/**
 * Color and size fields are lazy, so the ResourceManager and the dp conversions are read only on
 * the first createCircles call.
 */
internal class FixDestinationAreaFactory(private val resourceManager: ResourceManager) {

    private val defaultStrokeColor by lazy { resourceManager.getInt(R.color.zone_stroke) }
    private val defaultFillColor by lazy { resourceManager.getInt(R.color.zone_fill) }
    private val defaultStrokeWidth by lazy { 1.2f.dpFloatToPx().toFloat() }
    private val gapLength by lazy { 7.dpToPx() }
    private val dashLength by lazy { 3.dpToPx() }

    fun createCircles(
        center: LatLon,
        radius: Int,
        paidZone: GeoZone?,
        fillColor: String? = null,
        strokeColor: String? = null,
        strokeWidth: Float? = null,
    ): DGisCircles {
        // Area lookup runs only when a paid zone is given; with none, the caller's colors or the
        // defaults apply.
        val area = paidZone?.let { findAreaContaining(center, it) }
        val options = DGisCircles.Options(
            center = center.toDGisCoordinates(),
            radius = radius.toFloat(),
            stroke = DGisStrokeOptions(
                width = strokeWidth ?: defaultStrokeWidth,
                color = when {
                    // Nested parseColor gives the fallback order: area color, then the stroke
                    // argument, then the resource default. A blank area color still lets the
                    // caller's color through.
                    area != null -> area.properties.strokeColor.parseColor(
                        strokeColor.parseColor(defaultStrokeColor)
                    )
                    else -> strokeColor.parseColor(defaultStrokeColor)
                },
                pattern = DGisStrokeOptions.Pattern(gap = gapLength.toFloat(), dash = dashLength.toFloat()),
            ),
            fill = DGisFillOptions(
                color = when {
                    area != null -> area.properties.fillColor.parseColor(
                        fillColor.parseColor(defaultFillColor)
                    )
                    else -> fillColor.parseColor(defaultFillColor)
                },
            ),
        )

        return DGisCircles(
            groupId = "",
            options = listOf(options)
        )
    }

    // First area whose outline holds the point outside all holes, or whose outline is within radius of it.
    private fun findAreaContaining(
        latLon: LatLon,
        geoZone: GeoZone,
        radius: Double? = null
    ): GeoZoneArea? {
        // A zero-radius circle polygon models the center as a point, so the polygon-in-polygon and
        // intersection helpers can test it.
        val pointPolygon = circlePolygon(LatLon(latLon.lat, latLon.lon), 0.0)
        geoZone.areas.forEach { area ->
            val unificatedMvoiPolygon = area.outlines
            val holes = area.holes
            if (unificatedMvoiPolygon.containsPolygon(pointPolygon, false)) {
                // An area that wraps the point but has a hole over it is passed over. It does not
                // get the tolerance test below.
                if (holes.none { it.intersectsPolygon(pointPolygon, false) }) return area
                return@forEach
            }
            // Fallback for points outside the outline: they match when within radius of it. Radius
            // 0 means an exact containment test.
            if (containsLocation(unificatedMvoiPolygon, latLon.lat, latLon.lon, radius ?: 0.toDouble())) {
                return area
            }
        }
        return null
    }
}

/*
 * Describes one geo zone location: an optional hint, a final flag, primary, secondary and full
 * text, and its coordinates.
 */
package ru.belnolor.geo_zones.domain.entity

import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.util.data.LatLon

data class GeoZoneInfo(
    val hint: TitledDetails?,
    val `final`: Boolean,
    val primary: String,
    val secondary: String,
    val full: String,
    val coordinates: LatLon,
)

/*
 * Carries the data for one pin at a given position; styling properties default to null and
 * analytics events to an empty list.
 */
package ru.belnolor.geo_zones.domain.entity

import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.util.data.LatLon

data class GeoZonePin(
    val id: String,
    val position: LatLon,
    val title: String,
    val color: String,
    val iconUrl: String,
    val hint: TitledDetails?,
    val properties: GeoZonePinProperties? = null,
    val analyticsEventsWithParameters: List<Any> = emptyList(),
)

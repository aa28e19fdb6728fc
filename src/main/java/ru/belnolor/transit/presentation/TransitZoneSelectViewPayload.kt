/*
 * Data held for the transit zone selection screen: selected polygon, loaded polygons and zone
 * info, what the map currently shows, and loading and error flags.
 */
package ru.belnolor.transit.presentation

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.transit.domain.entity.TransitPolygonsData
import ru.belnolor.transit.domain.entity.TransitZoneInfoData

data class TransitZoneSelectViewPayload(
    val selectedPolygonId: String?,
    val transitPolygonsData: TransitPolygonsData?,
    val transitZoneInfoData: TransitZoneInfoData?,
    val currentPolygons: GeoZoneData?,
    val currentMarkers: List<DGisMarkers.Options>?,
    val loading: Boolean,
    val error: Boolean
)

/*
 * Immutable screen state for geo-zone completion, grouping loading flags, the current zone with
 * its map data and labels, the hint, and camera and pin flags, plus two values derived from the
 * flow.
 */
package ru.belnolor.geo_zones.presentation

import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionType
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.util.data.LatLon

internal data class GeoZonesCompletionViewPayload(
    val isLoading: Boolean = true,
    val isRestrictionLoading: Boolean = false,
    val address: String? = null,
    val flow: GeoZonesCompletionType,
    val currentZone: GeoZone?,
    val currentZoneData: GeoZoneData?,
    val currentZoneLabels: List<DGisMarkers.Options>?,
    val selectedAreaId: String,
    val hint: TitledDetails?,
    val isAtInitialPosition: Boolean = true,
    val initialPosition: Pair<LatLon, Float>? = null,
    val isPinVisible: Boolean = false,
    val isPinClicked: Boolean = false,
    val isMapMoving: Boolean = false,
) {

    /**
     * These are declared in the body, so they are left out of equals, hashCode, toString and
     * componentN, but copy recomputes them. Both are null unless flow is All, where carId becomes
     * allAreaId and regionId becomes allTitle.
     */
    val allAreaId: String? = (flow as? GeoZonesCompletionType.All)?.carId
    val allTitle: String? = (flow as? GeoZonesCompletionType.All)?.regionId
}

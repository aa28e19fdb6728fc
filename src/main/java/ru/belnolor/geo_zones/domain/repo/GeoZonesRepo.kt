/*
 * Declares the geo-zone data source: zonesState holds the current map from each loadable type to
 * its zone, and suspend calls load a zone by type, region or location, or refresh and clear one
 * type.
 */
package ru.belnolor.geo_zones.domain.repo

import kotlinx.coroutines.flow.StateFlow
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.util.data.LatLon

interface GeoZonesRepo {

    val zonesState: StateFlow<Map<GeoZoneLoadable, GeoZone>>

    suspend fun loadGeoZones(type: GeoZoneLoadable): GeoZone

    suspend fun loadGeoZonesForRegion(
        type: GeoZoneLoadable,
        carId: String?,
        regionId: String?,
    ): GeoZone

    suspend fun loadGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo

    suspend fun refreshGeoZones(type: GeoZoneLoadable)

    suspend fun clearGeoZones(type: GeoZoneLoadable)
}

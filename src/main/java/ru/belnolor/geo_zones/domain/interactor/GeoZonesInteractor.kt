/*
 * Declares the domain operations on geo zones: observing a map from each loadable type to its
 * zone, getting or fetching a zone by type, loading one for a car and region, and finding zone
 * info at a location.
 */
package ru.belnolor.geo_zones.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.util.data.LatLon

interface GeoZonesInteractor {

    fun observeGeoZones(): Flow<Map<GeoZoneLoadable, GeoZone>>

    suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean = false): GeoZone

    suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo

    suspend fun loadGeoZonesForCar(
        type: GeoZoneLoadable,
        carId: String?,
        regionId: String?,
    ): GeoZone

    suspend fun fetchGeoZones(type: GeoZoneLoadable)
}

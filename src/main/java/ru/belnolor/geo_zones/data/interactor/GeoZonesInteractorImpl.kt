/*
 * Wraps GeoZonesRepo with a cache policy for loading geo zones. Reads go through
 * getGeoZoneInternal, which refreshes the repo first unless caching is allowed and then returns
 * repo.loadGeoZones. fetchGeoZones clears the zones before forcing that refresh. Car loads try the
 * region first and fall back to cached zones, while zone observation and point lookup pass
 * straight to the repo.
 */
package ru.belnolor.geo_zones.data.interactor

import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.geo_zones.domain.repo.GeoZonesRepo
import ru.belnolor.util.data.LatLon

internal class GeoZonesInteractorImpl(
    private val repo: GeoZonesRepo
) : GeoZonesInteractor {

    /**
     * Read once at construction, so observeGeoZones hands out this same object on every call.
     */
    private val zonesState = repo.zonesState

    override fun observeGeoZones() = zonesState

    override suspend fun loadGeoZonesForCar(
        type: GeoZoneLoadable,
        carId: String?,
        regionId: String?
    ): GeoZone {
        val regionalZoneState = repo.loadGeoZonesForRegion(type, carId, regionId)
        // A result with any area or pin is returned as is, even if the other list is empty.
        if (regionalZoneState.areas.isNotEmpty() || regionalZoneState.pins.isNotEmpty()) return regionalZoneState

        // Nothing for the region: fall back to the cached zones
        return getGeoZoneInternal(type, true)
    }

    /**
     * The GeoZone that getGeoZoneInternal returns is dropped here.
     */
    override suspend fun fetchGeoZones(type: GeoZoneLoadable) {
        repo.clearGeoZones(type)
        // Passes allowCache false so refreshGeoZones runs after clearGeoZones.
        getGeoZoneInternal(type, false)
    }

    override suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo =
        repo.loadGeoZoneAt(location, carId)

    override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean): GeoZone =
        getGeoZoneInternal(type, allowCache)

    private suspend fun getGeoZoneInternal(type: GeoZoneLoadable, allowCache: Boolean): GeoZone {
        // Refreshing must come before loadGeoZones, whose result is returned.
        if (!allowCache) repo.refreshGeoZones(type)
        return repo.loadGeoZones(type)
    }
}

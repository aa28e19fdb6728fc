package ru.belnolor.address.data.interactor

import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.isInGeoZone
import ru.belnolor.util.data.LatLon

class AddressRestrictionValidator {

    private var geoZones: List<GeoZoneArea>? = null
    private var location: LatLon? = null
    private var callback: (Boolean) -> Unit = ::ignoreResult

    private fun ignoreResult(allow: Boolean) {
        // Intentionally empty
    }

    /**
     * Sets data required for address restriction.
     */
    fun setGeoZones(geoZoneData: List<GeoZoneArea>) {
        geoZones = geoZoneData
        // Zones arriving after a location has been observed re-run the check, so the callback
        // fires whichever input comes last.
        location?.let { applyRestriction(location = it) }
    }

    /**
     * Sets new location and executes [allow] on every location or address zone change.
     */
    fun observe(location: LatLon, allow: (Boolean) -> Unit) {
        // Only the latest callback is kept; an earlier observer stops receiving results.
        callback = allow
        this.location = location
        geoZones?.let { applyRestriction(location = location) }
    }

    /**
     * Clears data to enable another validation.
     */
    fun reset() {
        // The callback survives reset, so a later observe with the same listener is not required
        // before zones arrive.
        geoZones = null
        location = null
    }

    private fun applyRestriction(location: LatLon) {
        geoZones?.let { geoZones ->
            val allow = geoZones.isEmpty() || location.isInGeoZone(geoZoneData = geoZones)
            callback(allow)
        }
    }
}

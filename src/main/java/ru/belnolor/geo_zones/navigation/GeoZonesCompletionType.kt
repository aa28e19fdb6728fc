/*
 * Serializable completion target: one zone by id, or all zones with optional car and region ids,
 * both null by default.
 */
package ru.belnolor.geo_zones.navigation

import java.io.Serializable

sealed interface GeoZonesCompletionType : Serializable {

    data class Zone(val zoneId: String) : GeoZonesCompletionType

    data class All(val carId: String? = null, val regionId: String? = null) : GeoZonesCompletionType
}

/*
 * Sealed marker for zone types that toGeoZoneType can turn back into a GeoZoneType.
 */
package ru.belnolor.geo_zones.domain.entity

sealed interface GeoZoneLoadable

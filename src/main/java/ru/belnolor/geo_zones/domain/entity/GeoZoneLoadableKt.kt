/*
 * Maps a GeoZoneLoadable value to the same GeoZoneType object; for example, Parking returns
 * Parking, and the when has no else branch.
 */
@file:JvmName("GeoZoneLoadableKt")

package ru.belnolor.geo_zones.domain.entity

fun GeoZoneLoadable.toGeoZoneType(): GeoZoneType =
    when (this) {
        GeoZoneType.Driving -> GeoZoneType.Driving
        GeoZoneType.Paid -> GeoZoneType.Paid
        GeoZoneType.Parking -> GeoZoneType.Parking
    }

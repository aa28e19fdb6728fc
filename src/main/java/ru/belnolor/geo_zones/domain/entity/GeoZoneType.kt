/*
 * Closed set of geo zone kinds as singleton objects; only Driving, Parking and Paid also implement
 * GeoZoneLoadable, so only these can be passed to toGeoZoneType.
 */
package ru.belnolor.geo_zones.domain.entity

sealed class GeoZoneType {

    object Driving : GeoZoneType(),
        GeoZoneLoadable

    object Parking : GeoZoneType(),
        GeoZoneLoadable

    object Paid : GeoZoneType(),
        GeoZoneLoadable

    object Transit : GeoZoneType()

    object Regions : GeoZoneType()

    object Destination : GeoZoneType()

    object DeliveryLongRent : GeoZoneType()

    object FixTariff : GeoZoneType()

    object RentStop : GeoZoneType()
}

/*
 * Implements GeoZonesEvents while declaring no members or state of its own.
 */
package ru.belnolor.geo_zones.data.analytics

import ru.belnolor.geo_zones.domain.analytics.GeoZonesEvents

internal class GeoZonesEventsImpl : GeoZonesEvents {

    private companion object
}

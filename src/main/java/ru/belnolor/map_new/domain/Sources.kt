/*
 * Names the map sources and maps typed object ids to those names. The lazy list pairs each name
 * with an anchor: circle and polygon sources use zonesAnchor, and marker and polyline sources use
 * markersAnchor. Each of the four mapping functions returns only names that also appear in that
 * list, so a command built from an id writes to a source the list declares. A new source name must
 * be added both to the list and to the matching function.
 */
package ru.belnolor.map_new.domain

import ru.belnolor.deli_dgis.data.DGisSource
import ru.belnolor.map_new.domain.object_ids.CircleId
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.domain.object_ids.PolylineId

object Sources {

    /** Все источники карты. */
    val sources: List<DGisSource> by lazy {
        arrayOfNulls<DGisSource>(26).apply {
            // zones
            this[0] = DGisSource("deli-zone-driving", "zonesAnchor")
            this[1] = DGisSource("deli-zone-parking", "zonesAnchor")
            this[2] = DGisSource("deli-zone-paid", "zonesAnchor")
            this[3] = DGisSource("deli-zone-transit", "zonesAnchor")
            this[4] = DGisSource("deli-zone-delivery-long-rent", "zonesAnchor")
            this[5] = DGisSource("deli-zone-fix-tariff", "zonesAnchor")
            this[6] = DGisSource("deli-zone-rent-stop-map", "zonesAnchor")
            // The singular "highlight" here is the circle source, while index 12 holds the plural
            // marker source "deli-cars-highlights"; the two names must not be swapped.
            this[7] = DGisSource("deli-cars-highlight", "zonesAnchor")
            this[8] = DGisSource("deli-fix-area", "zonesAnchor")

            // markers
            this[9] = DGisSource("deli-poi-pins-under-cars", "markersAnchor")
            this[10] = DGisSource("deli-poi-text-under-cars", "markersAnchor")
            this[11] = DGisSource("deli-gas-stations", "markersAnchor")
            this[12] = DGisSource("deli-cars-highlights", "markersAnchor")
            this[13] = DGisSource("deli-car-route", "markersAnchor")
            this[14] = DGisSource("deli-station-route", "markersAnchor")
            this[15] = DGisSource("deli-cars", "markersAnchor")
            this[16] = DGisSource("deli-cars-locks", "markersAnchor")
            this[17] = DGisSource("deli-cars-fuel", "markersAnchor")
            this[18] = DGisSource("deli-poi-pins-over-cars", "markersAnchor")
            this[19] = DGisSource("deli-poi-text-over-cars", "markersAnchor")
            this[20] = DGisSource("deli-trip-pins", "markersAnchor")
            this[21] = DGisSource("deli-car-route-distance", "markersAnchor")
            this[22] = DGisSource("deli-car-route-incidents", "markersAnchor")
            this[23] = DGisSource("deli-station-route-distance", "markersAnchor")
            this[24] = DGisSource("deli-zone-pins", "markersAnchor")
            this[25] = DGisSource("deli-regions", "markersAnchor")
        }.toList().filterNotNull()
    }

    /**
     * The when has no else branch, so it must list every MarkerId, and a new id fails compilation
     * until it gets a name here. For example, MarkerId.CARS gives "deli-cars", which the list
     * registers under markersAnchor.
     */
    fun markerSource(id: MarkerId): String {
        return when (id) {
            MarkerId.REGIONS -> "deli-regions"
            MarkerId.GAS_STATIONS -> "deli-gas-stations"
            MarkerId.CARS -> "deli-cars"
            MarkerId.CARS_HIGHLIGHT -> "deli-cars-highlights"
            MarkerId.FUEL -> "deli-cars-fuel"
            MarkerId.LOCKS -> "deli-cars-locks"
            MarkerId.CAR_ROUTE_DISTANCE -> "deli-car-route-distance"
            MarkerId.STATION_ROUTE_DISTANCE -> "deli-station-route-distance"
            MarkerId.TRIP_PINS -> "deli-trip-pins"
            MarkerId.ZONE_PIN -> "deli-zone-pins"
            MarkerId.POI_PINS_OVER_CARS -> "deli-poi-pins-over-cars"
            MarkerId.POI_HINTS_OVER_CARS -> "deli-poi-text-over-cars"
            MarkerId.POI_PINS_UNDER_CARS -> "deli-poi-pins-under-cars"
            MarkerId.POI_HINTS_UNDER_CARS -> "deli-poi-text-under-cars"
            MarkerId.RENT_ROUTE_INCIDENTS -> "deli-car-route-incidents"
        }
    }

    /**
     * Every result is a zonesAnchor source; for example, PolygonId.PAID gives "deli-zone-paid".
     */
    fun polygonSource(id: PolygonId): String {
        return when (id) {
            PolygonId.DRIVING -> "deli-zone-driving"
            PolygonId.PARKING -> "deli-zone-parking"
            PolygonId.PAID -> "deli-zone-paid"
            PolygonId.TRANSIT -> "deli-zone-transit"
            PolygonId.DELIVERY_LONG_RENT -> "deli-zone-delivery-long-rent"
            PolygonId.FIX_TARIFF -> "deli-zone-fix-tariff"
            PolygonId.RENT_STOP_MAP -> "deli-zone-rent-stop-map"
        }
    }

    fun polylineSource(id: PolylineId): String {
        return when (id) {
            PolylineId.CAR_ROUTE -> "deli-car-route"
            PolylineId.STATION_ROUTE -> "deli-station-route"
        }
    }

    fun circleSource(id: CircleId): String {
        return when (id) {
            CircleId.FIX_AREA -> "deli-fix-area"
            CircleId.CAR_HIGHLIGHT -> "deli-cars-highlight"
        }
    }
}

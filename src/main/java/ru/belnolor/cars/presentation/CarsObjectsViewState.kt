/*
 * Holds one immutable snapshot of every object layer drawn on the cars map: zones, cars, regions,
 * destination area, routes, gas stations, points of interest and car highlights. As a data class,
 * it changes one layer through copy and compares states with the generated equals.
 */
package ru.belnolor.cars.presentation

import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.entity.RouteMapData
import ru.belnolor.cars.domain.entity.marker.CarHighlightMarkers
import ru.belnolor.cars.domain.entity.marker.CarsMapData
import ru.belnolor.cars.domain.entity.marker.GasStationsMarkers
import ru.belnolor.cars.domain.entity.marker.PoisMapData
import ru.belnolor.cars.domain.entity.marker.RegionsMapMarkers
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.map_new.domain.object_ids.PolygonId

data class CarsObjectsViewState(
    val zones: Map<PolygonId, GeoZoneData?>,
    val cars: CarsMapData,
    val regions: RegionsMapMarkers,
    val destinationArea: DGisCircles?,
    val routes: Map<RouteId, RouteMapData>,
    val gasStations: GasStationsMarkers,
    val pois: PoisMapData,
    val carsHighlight: CarHighlightMarkers
)

/*
 * Carries the inputs for one reduction of the cars map layers: camera, geo zones keyed by type,
 * routes, and the flags and modes that choose what is shown.
 */
package ru.belnolor.cars.presentation

import ru.belnolor.cars.domain.entity.CarHighlight
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.PoiId
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.poi.domain.entity.PoiMapItem

/**
 * CarsObjectsReducer reads camera, zones, routes, navigationMode, allowPoi, preparedForCarsShow
 * and freeCarsMode; zones needs a Destination entry for a destination area to be drawn.
 */
data class CarsObjectsViewPayload(
    val grandLocation: Boolean,
    val allowLocation: Boolean,
    val camera: MapCamera?,
    val zones: Map<GeoZoneType, GeoZone>,
    val gasStations: Map<GasStationId, GasStation>,
    val carsHighlights: Map<CarId, CarHighlight>,
    val pois: Map<PoiId, PoiMapItem>,
    val bottomPadding: Int,
    val navigationMode: NavigationMode,
    val routes: Map<RouteId, RouteData>,
    val allowClicks: Boolean,
    val allowPoi: Boolean,
    val preparedForCarsShow: Boolean,
    val freeCarsMode: FreeCarsMode
)

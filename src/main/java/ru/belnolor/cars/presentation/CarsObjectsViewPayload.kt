package ru.belnolor.cars.presentation

import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.entity.NavigationMode

/**
 * Input snapshot for one reduce pass. The reducer reads camera, zones, routes, navigation and
 * free-cars mode, allowPoi and preparedForCarsShow. Other fields are not used by it. Zones hold at
 * most one zone per type.
 */
data class CarsObjectsViewPayload(
    val grandLocation: Boolean,
    val allowLocation: Boolean,
    val camera: MapCamera?,
    val zones: Map<GeoZoneType, GeoZone>,
    val gasStations: Map<*, *>,
    val carsHighlights: Map<*, *>,
    val pois: Map<*, *>,
    val bottomPadding: Int,
    val navigationMode: NavigationMode,
    val routes: Map<*, *>,
    val allowClicks: Boolean,
    val allowPoi: Boolean,
    val preparedForCarsShow: Boolean,
    val freeCarsMode: FreeCarsMode
)

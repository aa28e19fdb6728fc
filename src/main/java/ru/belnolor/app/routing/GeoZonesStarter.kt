package ru.belnolor.app.routing

import ru.belnolor.cars.navigation.starter.GeoZonesFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.GeoZonesFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.GeoZonesFromDrawerStarter
import ru.belnolor.geo_zones.navigation.starter.GeoZonesFromGeoZonesWidgetStarter

/**
 * Groups the caller-facing interfaces so one binding covers deeplink, drawer, cars and geo zones
 * widget entry points.
 */
interface GeoZonesStarter : GeoZonesFromDeeplinkStarter,
    GeoZonesFromDrawerStarter,
    GeoZonesFromCarsStarter,
    GeoZonesFromGeoZonesWidgetStarter

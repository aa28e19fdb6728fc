package ru.belnolor.app.routing

import ru.belnolor.cars.navigation.starter.GeoZonesFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.GeoZonesFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.GeoZonesFromDrawerStarter

/**
 * Groups the three caller-facing interfaces so one binding covers deeplink, drawer and cars entry
 * points.
 */
interface GeoZonesStarter : GeoZonesFromDeeplinkStarter,
    GeoZonesFromDrawerStarter,
    GeoZonesFromCarsStarter

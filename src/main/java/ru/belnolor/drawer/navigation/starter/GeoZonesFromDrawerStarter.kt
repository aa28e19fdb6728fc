/*
 * Contract for opening the geo zones screen with the given start parameters.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams

interface GeoZonesFromDrawerStarter {
    fun start(context: Context, params: GeoZonesStartParams)
}

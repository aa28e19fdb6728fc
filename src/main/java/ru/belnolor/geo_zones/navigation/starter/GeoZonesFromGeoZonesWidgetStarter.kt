/*
 * Interface for starting a flow from an Android Context with GeoZonesStartParams.
 */
package ru.belnolor.geo_zones.navigation.starter

import android.content.Context

import ru.belnolor.geo_zones.navigation.GeoZonesStartParams

interface GeoZonesFromGeoZonesWidgetStarter {

    fun start(context: Context, params: GeoZonesStartParams)
}

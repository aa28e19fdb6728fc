/*
 * Lets deeplink handling open geo zones from a Context, configured by GeoZonesStartParams.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams

interface GeoZonesFromDeeplinkStarter {

    fun start(
        context: Context,
        params: GeoZonesStartParams,
    )
}

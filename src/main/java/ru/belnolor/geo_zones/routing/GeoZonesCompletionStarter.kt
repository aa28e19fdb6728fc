/*
 * Routing contract that opens geo-zone completion from a wrapped caller with start params.
 */
package ru.belnolor.geo_zones.routing

import ru.belnolor.geo_zones.navigation.GeoZonesCompletionStartParams
import ru.belnolor.util.wrapper.Wrapper

interface GeoZonesCompletionStarter {
    fun start(wrapper: Wrapper, params: GeoZonesCompletionStartParams)
}

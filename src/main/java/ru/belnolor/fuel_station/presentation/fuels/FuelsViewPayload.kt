/*
 * Immutable screen state; coordinates is derived from carMarker whenever an instance is built, so
 * every copy re-derives it.
 */
package ru.belnolor.fuel_station.presentation.fuels

import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers

data class FuelsViewPayload(
    val carMarker: DGisMarkers.Options? = null,
    private val stations: List<*> = emptyList<Any>(),
) {
    val coordinates: DGisCoordinates? = carMarker?.position

}

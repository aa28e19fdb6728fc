/*
 * Holds what the screen shows about a station. The car position may be absent, but the station
 * position is always set.
 */
package ru.belnolor.gas_stations.presentation.gas_station

import ru.belnolor.util.data.LatLon

data class GasStationUiItem(
        val carPosition: LatLon?,

        val gasStationPosition: LatLon,

        val title: String,

        val address: String,

        val isNearGasStation: Boolean
)

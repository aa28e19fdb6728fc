/*
 * Holds the rendered screen: the loading flag, the distance text and the station item.
 */
package ru.belnolor.gas_stations.presentation.gas_station

data class GasStationViewState(

        val isLoading: Boolean,

        val distance: String,

        val gasStationUiItem: GasStationUiItem
)

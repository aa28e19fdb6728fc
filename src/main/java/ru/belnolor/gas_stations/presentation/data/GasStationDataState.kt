/*
 * Tracks whether gas-station data is loading, has loaded or failed.
 */
package ru.belnolor.gas_stations.presentation.data

enum class GasStationDataState {
    LOADING, DATA, ERROR
}

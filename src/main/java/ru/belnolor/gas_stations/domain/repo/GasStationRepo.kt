/*
 * Suspending operations for loading and selecting gas stations and for refueling.
 */
package ru.belnolor.gas_stations.domain.repo

interface GasStationRepo {
    suspend fun loadGasStations()
    suspend fun loadGasStation(gasStationId: String)
    suspend fun refreshGasStations()
    suspend fun startRefuel()
}

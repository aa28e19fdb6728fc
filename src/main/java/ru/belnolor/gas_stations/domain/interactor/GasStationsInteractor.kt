/*
 * Declares gas station lookup keyed by GasStationId, a single lookup by raw string id, and cache
 * clearing.
 */
package ru.belnolor.gas_stations.domain.interactor

import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.domain.entity.GasStationId

interface GasStationsInteractor {

    suspend fun getGasStations(): Map<GasStationId, GasStation>

    fun clearCache()

    suspend fun getGasStation(stationId: String): GasStation?
}

/*
 * Adapts the gas station API to the repository contract. Each method forwards to exactly one API
 * call and passes back no result.
 */
package ru.belnolor.gas_stations.domain.repo

import ru.belnolor.gas_stations.data.api.GasStationApi

internal class GasStationRepoImpl(
    private val api: GasStationApi
) : GasStationRepo {

    override suspend fun loadGasStations() {
        api.finishRefuel()
    }

    override suspend fun loadGasStation(gasStationId: String) {
        api.setGasStation(gasStationId)
    }

    override suspend fun refreshGasStations() {
        api.cancelRefuel()
    }

    override suspend fun startRefuel() {
        api.requestRefuel()
    }
}

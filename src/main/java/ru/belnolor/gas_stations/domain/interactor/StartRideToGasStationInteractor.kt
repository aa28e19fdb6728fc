/*
 * Contract for starting a ride to one gas station, given by id.
 */
package ru.belnolor.gas_stations.domain.interactor

interface StartRideToGasStationInteractor {
    suspend fun startRideToGasStation(id: String)
}

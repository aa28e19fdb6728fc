/*
 * Declares a suspending operation that cancels a ride to a gas station.
 */
package ru.belnolor.gas_stations.domain.interactor

interface CancelRideToGasStationInteractor {

    suspend fun cancelRideToGasStation()
}

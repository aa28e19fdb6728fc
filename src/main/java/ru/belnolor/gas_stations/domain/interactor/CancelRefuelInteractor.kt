/*
 * Declares a suspending operation that cancels refueling and returns nothing.
 */
package ru.belnolor.gas_stations.domain.interactor

interface CancelRefuelInteractor {

    suspend fun cancelRefuel()
}

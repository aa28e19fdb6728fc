/*
 * Declares a suspending operation that finishes refueling and returns nothing.
 */
package ru.belnolor.gas_stations.domain.interactor

interface FinishRefuelInteractor {

    suspend fun finishRefuel()
}

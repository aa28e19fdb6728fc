/*
 * Declares a suspending operation that starts refueling and returns nothing.
 */
package ru.belnolor.gas_stations.domain.interactor

interface StartRefuelInteractor {

    suspend fun startRefuel()
}

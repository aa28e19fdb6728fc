/*
 * Exposes the mutable Boolean flag shouldShowRefuelWillCheck for reading and writing.
 */
package ru.belnolor.gas_stations.domain.interactor

interface IsShouldShowRefuelWillCheckInteractor {

    var shouldShowRefuelWillCheck: Boolean
}

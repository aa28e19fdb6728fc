/*
 * Keeps no value of its own: each read calls the repo's isShouldShowRefuelWillCheck and each write
 * calls setShouldShowRefuelWillCheck, so the repo holds the state.
 */
package ru.belnolor.gas_stations.domain.interactor

import ru.belnolor.gas_stations.domain.repo.IsShouldShowRefuelWillCheckRepo

class IsShouldShowRefuelWillCheckInteractorImpl(
    private val isShouldShowRefuelWillCheckRepo: IsShouldShowRefuelWillCheckRepo
) : IsShouldShowRefuelWillCheckInteractor {

    override var shouldShowRefuelWillCheck: Boolean
        get() = isShouldShowRefuelWillCheckRepo.isShouldShowRefuelWillCheck()
        set(value) {
            isShouldShowRefuelWillCheckRepo.setShouldShowRefuelWillCheck(value)
        }
}

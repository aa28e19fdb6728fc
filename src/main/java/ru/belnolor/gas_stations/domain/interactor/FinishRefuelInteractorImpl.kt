/*
 * Finishes a refuel by loading gas stations and then setting the refuel-will-check flag. An
 * exception from either step goes to the rent error handler. The rent publish is awaited in every
 * case.
 */
package ru.belnolor.gas_stations.domain.interactor

import ru.belnolor.gas_stations.domain.repo.GasStationRepo
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

class FinishRefuelInteractorImpl(
    private val rentPublisher: RentPublisher,
    private val isShouldShowRefuelWillCheckInteractor: IsShouldShowRefuelWillCheckInteractor,
    private val gasStationRepo: GasStationRepo,
    private val rentErrorHandler: RentErrorHandler
) : FinishRefuelInteractor {

    override suspend fun finishRefuel() {
        try {
            gasStationRepo.loadGasStations()
            // Runs only after loadGasStations returns normally, so a failed load leaves the flag
            // unchanged.
            isShouldShowRefuelWillCheckInteractor.shouldShowRefuelWillCheck = true
        } catch (e: Exception) {
            rentErrorHandler.handleError(e)
        } finally {
            rentPublisher.awaitPublish()
        }
    }
}

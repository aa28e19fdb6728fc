/*
 * Cancels a refuel by refreshing gas stations through the repo. Any exception goes to the rent
 * error handler instead of propagating. A rent publish is awaited in the finally block.
 */
package ru.belnolor.gas_stations.domain.interactor

import ru.belnolor.gas_stations.domain.repo.GasStationRepo
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

class CancelRefuelInteractorImpl(
    private val rentPublisher: RentPublisher,
    private val gasStationRepo: GasStationRepo,
    private val rentErrorHandler: RentErrorHandler
) : CancelRefuelInteractor {

    override suspend fun cancelRefuel() {
        try {
            gasStationRepo.refreshGasStations()
        } catch (e: Exception) {
            rentErrorHandler.handleError(e)
        } finally {
            // Runs after both success and failure, so callers always wait for the publish.
            rentPublisher.awaitPublish()
        }
    }
}

/*
 * Cancels a ride to a gas station with the same steps as cancelling a refuel: refresh gas
 * stations, hand failures to the rent error handler, then await a rent publish.
 */
package ru.belnolor.gas_stations.domain.interactor

import ru.belnolor.gas_stations.domain.repo.GasStationRepo
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

class CancelRideToGasStationInteractorImpl(
    private val rentPublisher: RentPublisher,
    private val gasStationRepo: GasStationRepo,
    private val rentErrorHandler: RentErrorHandler
) : CancelRideToGasStationInteractor {

    override suspend fun cancelRideToGasStation() {
        try {
            gasStationRepo.refreshGasStations()
        } catch (e: Exception) {
            // Coroutine cancellation is also an Exception, so it is handled here too rather than
            // rethrown.
            rentErrorHandler.handleError(e)
        } finally {
            rentPublisher.awaitPublish()
        }
    }
}

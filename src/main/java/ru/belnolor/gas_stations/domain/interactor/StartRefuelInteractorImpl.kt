/*
 * Asks the repository to start refueling and hands any exception to the rent error handler rather
 * than rethrowing it. Either way, it then waits for the publisher.
 */
package ru.belnolor.gas_stations.domain.interactor

import ru.belnolor.gas_stations.domain.repo.GasStationRepo
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

internal class StartRefuelInteractorImpl(
    private val repo: GasStationRepo,
    private val publisher: RentPublisher,
    private val errorHandler: RentErrorHandler
) : StartRefuelInteractor {
    override suspend fun startRefuel() {
        try {
            repo.startRefuel()
        } catch (e: Exception) {
            errorHandler.handleError(e)
        } finally {
            // Runs after both success and a handled failure.
            publisher.awaitPublish()
        }
    }
}

/*
 * Selects a gas station by id through the repository on the IO dispatcher and routes any exception
 * to the rent error handler. It then awaits the publisher whether or not the selection failed.
 */
package ru.belnolor.gas_stations.domain.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.gas_stations.domain.repo.GasStationRepo
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

internal class StartRideToGasStationInteractorImpl(
    private val publisher: RentPublisher,
    private val repo: GasStationRepo,
    private val errorHandler: RentErrorHandler
) : StartRideToGasStationInteractor {
    override suspend fun startRideToGasStation(id: String) {
        // The caller resumes on its own dispatcher once this block finishes.
        withContext(Dispatchers.IO) {
            try {
                repo.loadGasStation(id)
            } catch (e: Exception) {
                errorHandler.handleError(e)
            } finally {
                publisher.awaitPublish()
            }
        }
    }
}

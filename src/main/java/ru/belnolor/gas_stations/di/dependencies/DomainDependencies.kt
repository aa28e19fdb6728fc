/*
 * Registers the cancel-ride interactor as a Koin factory, so each injection builds a new instance
 * whose publisher, repository and error handler are resolved from the container.
 */
package ru.belnolor.gas_stations.di.dependencies

import org.koin.core.module.Module
import ru.belnolor.gas_stations.domain.interactor.CancelRideToGasStationInteractor
import ru.belnolor.gas_stations.domain.interactor.CancelRideToGasStationInteractorImpl

internal object DomainDependencies {

    fun registerCancelRideInteractor(module: Module) = module.factory<CancelRideToGasStationInteractor> {
        CancelRideToGasStationInteractorImpl(
            rentPublisher = get(),
            gasStationRepo = get(),
            rentErrorHandler = get(),
        )
    }
}

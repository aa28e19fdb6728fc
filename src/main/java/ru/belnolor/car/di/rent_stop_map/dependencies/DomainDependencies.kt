/*
 * Adds the rent stop map interactor to a Koin module as a singleton built from constructor
 * arguments resolved by type.
 */
package ru.belnolor.car.di.rent_stop_map.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapInteractor

object DomainDependencies {
    fun registerInteractor(module: Module) = module.singleOf(::RentStopMapInteractor)
}

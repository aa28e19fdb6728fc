/*
 * Creates the fuel-station domain Koin module, which holds a single FuelsInteractor singleton.
 */
package org.koin.ksp.generated

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.fuel_station.di.dependencies.DomainModule
import ru.belnolor.fuel_station.domain.interactor.FuelsInteractor

/**
 * Koin module Module for DomainModule
 */
fun DomainModule.fuelStationDomainModuleOf(): Module = createFuelStationDomainModule()
    
fun createFuelStationDomainModule(): Module = module(createdAtStart=false) {
    registerFuelStationDomainDefinitions(this)
}
    
private fun registerFuelStationDomainDefinitions(module : Module) {
    // The one constructor argument is resolved by type from the container. Since createdAtStart is
    // false, this lambda runs only on the first request.
    val fuelsInteractorDefinition: Definition<FuelsInteractor> = {
        FuelsInteractor(get())
    }
    module.single(definition = fuelsInteractorDefinition)
}

/*
 * Registers the fuels screen's presentation pieces in Koin. A shared FuelsUiMapper singleton sits
 * alongside a view model and a UI handler that are built anew on every request.
 */
package org.koin.ksp.generated

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.fuel_station.di.dependencies.fuels.FuelsPresentationModule
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiHandler
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiMapper
import ru.belnolor.fuel_station.presentation.fuels.FuelsViewModel

/**
 * Koin module Module for FuelsPresentationModule
 */
fun FuelsPresentationModule.fuelsPresentationModuleOf(): Module = createFuelsPresentationModule()
    
fun createFuelsPresentationModule(): Module = module(createdAtStart=false) {
    registerFuelsPresentationDefinitions(this)
}
    
private fun registerFuelsPresentationDefinitions(module : Module) {
    val fuelsUiMapperDefinition: Definition<FuelsUiMapper> = {
        FuelsUiMapper(get())
    }
    module.single(definition = fuelsUiMapperDefinition)
    val fuelsViewModelDefinition: Definition<FuelsViewModel> = {
        FuelsViewModel(get(),get(),get(),get())
    }
    // factory yields a new FuelsViewModel for each resolution. Its four arguments are resolved by
    // type at that moment.
    module.factory(definition = fuelsViewModelDefinition) bind FuelsViewModel::class
    val fuelsUiHandlerDefinition: Definition<FuelsUiHandler> = {
        FuelsUiHandler(get(),get())
    }
    // Each FuelsUiHandler is also bound to UiHandler, so it can be requested through that type.
    module.factory(definition = fuelsUiHandlerDefinition) bind UiHandler::class
}

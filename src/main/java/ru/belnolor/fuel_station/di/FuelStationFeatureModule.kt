/*
 * Assembles the fuel station feature's Koin module by including four sub-modules: data, domain,
 * navigation and presentation. The data module is built by hand through its module property. The
 * other three come from KSP-generated extension functions on annotated marker classes, so those
 * definitions exist only after code generation has run.
 */
package ru.belnolor.fuel_station.di

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.ksp.generated.fuelPresentationKoinModule
import org.koin.ksp.generated.fuelStationDomainModuleOf
import org.koin.ksp.generated.navigationKoinModule
import ru.belnolor.fuel_station.di.dependencies.DataModule
import ru.belnolor.fuel_station.di.dependencies.DomainModule
import ru.belnolor.fuel_station.di.dependencies.NavigationModule
import ru.belnolor.fuel_station.di.dependencies.PresentationModule

object FuelStationFeatureModule {

    fun createModule(): Module = module {
        registerModules(this)
    }

    private fun registerModules(module: Module) {
        // Each included module is a fresh instance, and the KSP-generated functions supply
        // the definitions of the others.
        module.includes(
            listOf(
                DataModule().module,
                DomainModule().fuelStationDomainModuleOf(),
                NavigationModule().navigationKoinModule(),
                PresentationModule().fuelPresentationKoinModule()
            )
        )
    }
}

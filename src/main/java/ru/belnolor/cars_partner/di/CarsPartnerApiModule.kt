/*
 * Builds one Koin module for the cars partner feature. The presentation, navigation and domain
 * helper objects each add their definitions to it.
 */
package ru.belnolor.cars_partner.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.cars_partner.di.dependencies.DomainDependencies
import ru.belnolor.cars_partner.di.dependencies.NavigationDependencies
import ru.belnolor.cars_partner.di.dependencies.PresentationDependencies

object CarsPartnerApiModule {

    fun buildModule(): Module = module {
        // Here this is the module under construction, so all three helpers write into the same
        // instance.
        registerDependencies(this)
    }

    private fun registerDependencies(module: Module) {
        PresentationDependencies.registerDefinitions(module)
        NavigationDependencies.registerDefinitions(module)
        DomainDependencies.registerDefinitions(module)
    }
}

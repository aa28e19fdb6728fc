/*
 * Builds one Koin module for the tariff feature by running the data, domain, navigation and
 * presentation registrations against it, in that order.
 */
package ru.belnolor.fix.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.fix.di.dependencies.DataDependencies
import ru.belnolor.fix.di.dependencies.DomainDependencies
import ru.belnolor.fix.di.dependencies.NavigationDependencies
import ru.belnolor.fix.di.dependencies.PresentationDependencies

object FixTariffFeatureModule {

    private fun registerDependencies(module: Module) {
        with(DataDependencies) { module.registerData() }
        with(DomainDependencies) { module.inject() }
        with(NavigationDependencies) { module.inject() }
        with(PresentationDependencies) { module.inject() }
    }

    /**
     * Each call returns a new Module, so every call declares all definitions again.
     */
    fun createModule() = module {
        registerDependencies(this)
    }
}

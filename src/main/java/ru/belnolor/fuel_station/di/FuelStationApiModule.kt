/*
 * Builds a Koin module that exposes the fuel station feature to the rest of the app through a
 * singleton router and a domain-header validator. createModule hands the DSL module to
 * registerDefinitions, which binds each interface to a small factory helper. The router pulls its
 * one constructor argument from the Koin scope the first time it is resolved, while the validator
 * needs nothing from the container.
 */
package ru.belnolor.fuel_station.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.fuel_station.data.network.api.interceptor.FuelStationDomainHeaderRequestValidator
import ru.belnolor.fuel_station.navigation.FuelStationFeatureRouter
import ru.belnolor.fuel_station.navigation.FuelStationFeatureRouterImpl
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

object FuelStationApiModule {

    fun createModule(): Module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        module.single<FuelStationFeatureRouter> { createFuelStationFeatureRouter() }

        // Registered under a type qualifier so it does not clash with other validators
        module.single<DomainHeaderRequestValidator>(named<FuelStationDomainHeaderRequestValidator>()) {
            createDomainHeaderRequestValidator()
        }
    }

    /**
     * get() resolves the argument by its type at first lookup, and Koin throws then if no
     * definition provides it.
     */
    private fun Scope.createFuelStationFeatureRouter(): FuelStationFeatureRouter =
        FuelStationFeatureRouterImpl(get())

    private fun createDomainHeaderRequestValidator(): DomainHeaderRequestValidator =
        FuelStationDomainHeaderRequestValidator()
}

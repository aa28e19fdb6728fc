/*
 * Builds the tariff constructor's Koin module, which registers the router with its coordinator
 * dependencies first and then the view model factory.
 */
package ru.belnolor.constructor_tariff.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.constructor_tariff.di.dependenices.NavigationDependencies
import ru.belnolor.constructor_tariff.di.dependenices.PresentationDependencies
import ru.belnolor.core.ui.FragmentHost

object TariffConstructorFeatureModule {

    /**
     * fragmentHost is a provider, so the host is fetched only when the router singleton is
     * created, not when the module is built.
     */
    fun createModule(fragmentHost: () -> FragmentHost): Module = module {
        installDependencies(fragmentHost)
    }

    private fun Module.installDependencies(fragmentHost: () -> FragmentHost) {
        with(NavigationDependencies) { registerRouter(fragmentHost) }
        with(PresentationDependencies) { registerViewModel() }
    }
}

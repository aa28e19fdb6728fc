/*
 * Builds one Koin module for the car booking feature, filling it with presentation bindings first
 * and navigation bindings second.
 */
package ru.belnolor.car.di.book

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.car.di.book.dependencies.NavigationDependencies
import ru.belnolor.car.di.book.dependencies.PresentationDependencies
import ru.belnolor.core.ui.FragmentHost

object CarBookFeatureModule {

    fun createModule(fragmentHost: () -> FragmentHost): Module =
        module { registerDependencies(fragmentHost, this) }

    private fun registerDependencies(fragmentHost: () -> FragmentHost, module: Module) {
        PresentationDependencies.register(module)
        // The host provider is passed on uncalled, so building the module needs no host.
        NavigationDependencies.register(module, fragmentHost)
    }
}

/*
 * Builds the Koin module for searching a car by number, filling one module with presentation
 * definitions first and then with navigation definitions that need the host fragment supplier.
 */
package ru.belnolor.search_car.di.number

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.search_car.di.number.dependencies.NavigationDependencies
import ru.belnolor.search_car.di.number.dependencies.PresentationDependencies

object SearchCarByNumberFeatureModule {

    /**
     * parent stays a lambda, so the fragment is read only when the router singleton is first
     * created, not when the module is built.
     */
    fun createModule(
        parent: () -> Fragment,
    ): Module = module {
        registerDependencies(parent, this)
    }

    private fun registerDependencies(
        parent: () -> Fragment,
        module: Module,
    ) {
        PresentationDependencies.register(module)
        NavigationDependencies.register(module, parent)
    }
}

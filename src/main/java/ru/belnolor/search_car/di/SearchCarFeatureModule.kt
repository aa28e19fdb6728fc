/*
 * Builds the car search feature's Koin module by adding the presentation and navigation bindings
 * to one module, passing the parent fragment lambda on without calling it.
 */
package ru.belnolor.search_car.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.search_car.di.dependencies.NavigationDependencies
import ru.belnolor.search_car.di.dependencies.PresentationDependencies

object SearchCarFeatureModule {

    fun createModule(parent: () -> Fragment): Module = module {
        registerModules(parent, this)
    }

    private fun registerModules(
        parent: () -> Fragment,
        module: Module,
    ) {
        PresentationDependencies.register(module)

        NavigationDependencies.register(module, parent)
    }

}

/*
 * Builds the Koin module for the rent stop map feature by letting three helper objects add domain,
 * presentation and navigation definitions to one module. The activity is passed on as a lambda and
 * is only called when a definition that needs it is created.
 */
package ru.belnolor.car.di.rent_stop_map

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.car.di.rent_stop_map.dependencies.DomainDependencies
import ru.belnolor.car.di.rent_stop_map.dependencies.NavigationDependencies
import ru.belnolor.car.di.rent_stop_map.dependencies.PresentationDependencies

object RentStopMapFeatureModule {

    private fun registerDependencies(
        activity: () -> FragmentActivity,
        module: Module
    ) {
        DomainDependencies.registerInteractor(module)
        PresentationDependencies.registerDefinitions(module)
        NavigationDependencies.registerNavigation(module, activity)
    }

    fun createModule(activity: () -> FragmentActivity): Module {
        return module(
            createdAtStart = false
        ) {
            registerDependencies(activity, this)
        }
    }
}

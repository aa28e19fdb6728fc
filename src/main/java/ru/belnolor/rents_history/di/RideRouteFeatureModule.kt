/*
 * Assembles the ride-route screen's Koin module from the route package's domain, presentation and
 * navigation groups. The activity and containerId lambdas are forwarded unevaluated to the
 * navigation definitions.
 */
package ru.belnolor.rents_history.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.rents_history.di.dependencies.route.DomainDependencies
import ru.belnolor.rents_history.di.dependencies.route.NavigationDependencies
import ru.belnolor.rents_history.di.dependencies.route.PresentationDependencies

object RideRouteFeatureModule {

    fun createModule(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
    ) = module {
        registerDefinitions(activity, containerId, this)
    }

    private fun registerDefinitions(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
        module: Module
    ) {
        // The domain group contributes only the incident interactor, which is declared through a
        // Module extension.
        with(DomainDependencies) { module.declareIncidentInteractor() }
        PresentationDependencies.registerDefinitions(module)
        with(NavigationDependencies) { module.declareRideRouteDependencies(activity, containerId) }
    }
}

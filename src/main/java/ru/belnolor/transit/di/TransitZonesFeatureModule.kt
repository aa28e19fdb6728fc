/*
 * Builds one Koin module for the transit zones feature, declaring domain, view model and router
 * definitions.
 */
package ru.belnolor.transit.di

import androidx.fragment.app.FragmentActivity
import org.koin.dsl.module

import ru.belnolor.transit.di.dependencies.DomainDependencies
import ru.belnolor.transit.di.dependencies.NavigationDependencies
import ru.belnolor.transit.di.dependencies.PresentationDependencies

object TransitZonesFeatureModule {

    fun createModule(
        hostActivity: () -> FragmentActivity,
        containerId: () -> Int,
    ) = module {
        DomainDependencies.declareDomainDefinitions(this)
        PresentationDependencies.declareTransitZoneSelectViewModel(this)
        // The host activity and container id are passed on as uninvoked lambdas, so creating the
        // module needs no activity.
        NavigationDependencies.declareTransitZonesRouter(this, hostActivity, containerId)
    }
}

/*
 * Builds the Koin module for the gas-station screens. It registers navigation, a domain interactor
 * and the view models, passing them the activity and fragment host.
 */
package ru.belnolor.gas_stations.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.gas_stations.di.dependencies.DomainDependencies
import ru.belnolor.gas_stations.di.dependencies.NavigationDependencies
import ru.belnolor.gas_stations.di.dependencies.PresentationDependencies

object GasStationFeatureModule {

    /**
     * The activity and host arrive as functions and are not called here. They are handed on
     * unchanged to the registration helpers.
     */
    fun createModule(
        activity: () -> FragmentActivity,
        fragmentHost: () -> FragmentHost
    ) = module {
        setupDependencies(fragmentHost, activity)
    }

    private fun Module.setupDependencies(
        fragmentHost: () -> FragmentHost,
        activity: () -> FragmentActivity
    ) {
        // The router receives only the fragment host provider.
        NavigationDependencies.registerGasStationRouter(this, fragmentHost)
        DomainDependencies.registerCancelRideInteractor(this)
        // View models receive only the activity provider.
        PresentationDependencies.registerViewModels(activity, this)
    }
}

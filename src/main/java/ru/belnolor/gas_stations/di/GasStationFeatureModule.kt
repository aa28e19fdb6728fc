package ru.belnolor.gas_stations.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.gas_stations.di.dependencies.DomainDependencies
import ru.belnolor.gas_stations.di.dependencies.NavigationDependencies
import ru.belnolor.gas_stations.di.dependencies.PresentationDependencies

object GasStationFeatureModule {

    /**
     * Both arguments are lambdas, so the activity and fragment host are read when a definition is
     * resolved, not when the module is created.
     */
    fun createModule(
        activity: () -> Any?,
        fragmentHost: () -> Any?
    ) = module {
        setupDependencies(fragmentHost, activity)
    }

    /**
     * The parameter order here is reversed from createModule. Callers must pass the arguments by
     * position in this order.
     */
    private fun Module.setupDependencies(
        fragmentHost: () -> Any?,
        activity: () -> Any?
    ) {
        NavigationDependencies.registerGasStationRouter(fragmentHost)
        DomainDependencies.registerCancelRideInteractor()
        PresentationDependencies.registerViewModels(activity, this)
    }
}

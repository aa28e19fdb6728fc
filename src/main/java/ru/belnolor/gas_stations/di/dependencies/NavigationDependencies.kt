/*
 * Registers gas station navigation in a Koin module: a singleton router built from a supplied
 * fragment host, then a path coordinator whose definition is returned to the caller.
 */
package ru.belnolor.gas_stations.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.gas_stations.navigation.router.GasStationRouter
import ru.belnolor.gas_stations.navigation.router.GasStationRouterImpl

internal object NavigationDependencies {

    fun registerGasStationRouter(
        module: Module,
        fragmentHost: () -> FragmentHost,
    ): KoinDefinition<*> {
        // With single, fragmentHost() runs only when the router is first resolved, and that router
        // is reused afterwards.
        module.single<GasStationRouter> {
            GasStationRouterImpl(fragmentHost())
        }
        // Coordinator for gas station paths, qualified by the path type
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(GasStationPath::class))
    }
}

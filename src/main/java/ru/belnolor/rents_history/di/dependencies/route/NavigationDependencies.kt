/*
 * Adds the ride-route navigation bindings to a Koin module, keyed to the route-path type through a
 * type qualifier, and hands back the coordinator registration's definition.
 */
package ru.belnolor.rents_history.di.dependencies.route

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.rents_history.data.mapper.IncidentResponseMapper
import ru.belnolor.rents_history.navigation.RideRoutePath
import ru.belnolor.rents_history.navigation.RideRouteRouter
import ru.belnolor.rents_history.navigation.RideRouteRouterImpl

internal object NavigationDependencies {

    fun Module.declareRideRouteDependencies(
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ): KoinDefinition<*> {
        factory { IncidentResponseMapper(get(), get()) }

        // Koin runs these lambdas only when the singleton is first resolved, so the activity and
        // container id are read then, not at declaration.
        single<RideRouteRouter> { RideRouteRouterImpl(activity(), containerId()) }

        // The caller receives the definition returned by the coordinator registration.
        return with(CoordinatorDependencies) {
            registerDependencies(this@declareRideRouteDependencies, TypeQualifier(RideRoutePath::class))
        }
    }
}

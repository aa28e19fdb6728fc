/*
 * Adds the rent stop map navigation bindings to a Koin module: a router, coordinator bindings
 * keyed by the rent stop map path, a navigation helper and a start params factory. The router
 * calls the activity lambda when Koin first resolves it.
 */
package ru.belnolor.car.di.rent_stop_map.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapNavStartParamsFactory
import ru.belnolor.car.navigation.rent_stop_map.compose.RentStopMapNavigationHelper
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapPath
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapRouter
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

object NavigationDependencies {

    private fun createRouter(
        activity: () -> FragmentActivity,
        scope: Scope,
        holder: ParametersHolder
    ): RentStopMapRouter = RentStopMapRouterImpl(
        activity(),
        scope.get(),
        scope.get()
    )

    fun registerNavigation(module: Module, activity: () -> FragmentActivity) = with(module) {
        // Being a single, the router and the activity it got are created once and then reused.
        single<RentStopMapRouter> { createRouter(activity, this, it) }
        // Coordinator bindings qualified by the rent stop map path
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(RentStopMapPath::class))
        // singleOf creates each class once, filling its constructor arguments from the container.
        singleOf(::RentStopMapNavigationHelper)
        singleOf(::RentStopMapNavStartParamsFactory)
    }
}

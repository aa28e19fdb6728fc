/*
 * Registers navigation for the car booking feature: a single router built from the fragment host,
 * plus coordinator bindings keyed by the booking path type.
 */
package ru.belnolor.car.di.book.dependencies

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.navigation.book.CarBookPath
import ru.belnolor.car.navigation.book.CarBookRouter
import ru.belnolor.car.navigation.book.CarBookRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost

object NavigationDependencies {

    private fun Scope.createRouter(fragmentHost: () -> FragmentHost) = CarBookRouterImpl(
        fragmentHost = fragmentHost.invoke(),
        restrictionsFromCarBookBuilder = get()
    )

    fun register(module: Module, fragmentHost: () -> FragmentHost) = with(module) {
        // A singleton, so the host provider is invoked once, on first resolution, and the router
        // keeps that host afterwards.
        single<CarBookRouter> { createRouter(fragmentHost) }

        // This qualifier must match the one the booking view model uses to fetch its Coordinator.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(CarBookPath::class))
    }
}

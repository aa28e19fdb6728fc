/*
 * Registers the car ride router in a Koin module: a single CarRideRouter built from the fragment
 * host and five scope lookups, plus coordinator bindings keyed by the CarRidePath type qualifier.
 */
package ru.belnolor.car.di.ride.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.car.navigation.ride.CarRidePath
import ru.belnolor.car.navigation.ride.CarRideRouter
import ru.belnolor.car.navigation.ride.CarRideRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost

object NavigationDependencies {
    /**
     * The host lambda is invoked here, when Koin first resolves the router; because the binding is
     * a single, later lookups reuse that instance and the host it captured.
     */
    private fun createCarRideRouter(fragmentHost: () -> FragmentHost, scope: Scope, holder: ParametersHolder): CarRideRouter =
        CarRideRouterImpl(
            fragmentHost = fragmentHost(),
            restrictionsFromCarRideBuilder = scope.get(),
            conditionCameraFromCarRideStarter = scope.get(),
            prolongConstructorFromCarRideBuilder = scope.get(),
            prolongConfirmationFromCarRideBuilder = scope.get(),
            debtsPayFeatureRouter = scope.get(),
        )

    fun registerCarRideRouter(module: Module, fragmentHost: () -> FragmentHost) = module.run {
        single<CarRideRouter> { holder ->
            createCarRideRouter(
                fragmentHost = fragmentHost,
                scope = this,
                holder = holder,
            )
        }
        // Passes the same CarRidePath type qualifier that PresentationDependencies uses to get
        // Coordinator<CarRidePath>, so the two must stay in step or the view model lookup fails.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(CarRidePath::class))
    }
}

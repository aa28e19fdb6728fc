/*
 * Builds the Koin module for the car ride feature: createModule opens a module block and hands it
 * to registerDependencies, which adds the presentation bindings first and then the router.
 */
package ru.belnolor.car.di.ride

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.car.di.ride.dependencies.NavigationDependencies
import ru.belnolor.car.di.ride.dependencies.PresentationDependencies
import ru.belnolor.core.ui.FragmentHost

object CarRideFeatureModule {
    private fun registerDependencies(
        fragmentHost: () -> FragmentHost,
        module: Module,
    ) = module.run {
        PresentationDependencies.registerPresentation(module)
        NavigationDependencies.registerCarRideRouter(module, fragmentHost)
    }

    /**
     * The host is passed as a lambda, so it is read only when the router is first created.
     */
    fun createModule(fragmentHost: () -> FragmentHost) =
        module { registerDependencies(fragmentHost, module = this) }
}

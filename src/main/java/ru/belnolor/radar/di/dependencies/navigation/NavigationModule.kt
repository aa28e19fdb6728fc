/*
 * Defines a single RadarRouter bound to a host fragment and container, then adds coordinator
 * dependencies keyed on RadarPath.
 */
package ru.belnolor.radar.di.dependencies.navigation

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.navigation.RadarRouter
import ru.belnolor.radar.navigation.RadarRouterImpl

object NavigationModule {

    fun createModule(parent: () -> Fragment, containerId: () -> Int): Module = module {
        single<RadarRouter> {
            // parent() and containerId() run on first resolution, so the fragment must exist then;
            // the four get() types come from the constructor.
            RadarRouterImpl(
                parent(),
                containerId(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // Receives the module being built, so its registrations share this module.
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(RadarPath::class))
    }
}

/*
 * Builds the radar screen's Koin module from the generated domain and presentation definitions
 * plus navigation.
 */
package ru.belnolor.radar.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.ksp.generated.radarDomainModuleOf
import org.koin.ksp.generated.radarPresentationKoinModule
import ru.belnolor.radar.di.dependencies.domain.DomainModule
import ru.belnolor.radar.di.dependencies.navigation.NavigationModule
import ru.belnolor.radar.di.dependencies.presentation.PresentationModule

object RadarFeatureModule {

    /**
     * Both lambdas are passed on uncalled, so the fragment and container id are read only when the
     * router is first resolved.
     */
    fun createModule(parent: () -> Fragment, containerId: () -> Int): Module = module {
        includes(
            DomainModule().radarDomainModuleOf(),
            PresentationModule().radarPresentationKoinModule(),
            NavigationModule.createModule(parent, containerId)
        )
    }
}

/*
 * Builds one Koin module for the damages review screen. The parent fragment and the container id
 * arrive as lazy suppliers and go only to the navigation registrar, because the presentation
 * definitions need neither.
 */
package ru.belnolor.review.di.damages

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.review.di.damages.dependencies.NavigationDependencies
import ru.belnolor.review.di.damages.dependencies.PresentationDependencies

object ReviewDamagesFeatureModule {

    private fun registerDependencies(
        parent: () -> Fragment,
        containerId: () -> Int,
        module: Module
    ) {
        // Registration order here does not matter, since Koin resolves definitions when they are
        // requested.
        NavigationDependencies.registerRouter(module, parent, containerId)
        PresentationDependencies.registerFactories(module)
    }

    fun createModule(parent: () -> Fragment, containerId: () -> Int): Module {
        return module {
            registerDependencies(parent, containerId, this)
        }
    }
}

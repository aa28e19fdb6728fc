/*
 * Builds the gallery feature's Koin module from a supplier of the root fragment. The router and
 * coordinator definitions are registered first, then the presentation definitions.
 */
package ru.belnolor.gallery.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.gallery.di.dependencies.NavigationDependencies
import ru.belnolor.gallery.di.dependencies.PresentationDependencies

public object GalleryFeatureModule {

    public fun createModule(rootFragment: () -> Fragment): Module {
        return module {
            registerDependencies(rootFragment)
        }
    }

    /**
     * The root fragment stays a lambda here, and the router definition calls it only when the
     * router is built.
     */
    private fun Module.registerDependencies(rootFragment: () -> Fragment) {
        with(NavigationDependencies) {
            registerRouter(
                rootFragment = rootFragment,
            )
        }

        with(PresentationDependencies) {
            registerPresentation()
        }
    }
}

/*
 * Builds the gallery review Koin module from a lazy parent-fragment supplier. It registers the
 * view model factory, the router and the path-qualified coordinator, and unlike the damages module
 * it needs no container id.
 */
package ru.belnolor.review.di.gallery

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.review.di.gallery.dependencies.NavigationDependencies
import ru.belnolor.review.di.gallery.dependencies.PresentationDependencies

object ReviewGalleryFeatureModule {

    private fun registerDependencies(parent: () -> Fragment, module: Module) {
        PresentationDependencies.registerViewModel(module)
        NavigationDependencies.registerRouter(module, parent)
    }

    fun createModule(parent: () -> Fragment): Module {
        return module {
            registerDependencies(parent, this)
        }
    }
}

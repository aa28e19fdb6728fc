/*
 * Creates the Koin module for the POI details screen, declaring its router and then its view
 * model. The fragment is passed as a lambda and is read only when the router resolves.
 */
package ru.belnolor.poi.di.info

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.poi.di.info.dependencies.NavigationDependencies
import ru.belnolor.poi.di.info.dependencies.PresentationDependencies

object PoiDetailsFeatureModule {

    fun createModule(
        fragment: () -> Fragment
    ) = module {
        configure(fragment, this)
    }

    private fun configure(fragment: () -> Fragment, module: Module) {
        NavigationDependencies.declareRouter(module, fragment)
        PresentationDependencies.declareViewModel(module)
    }
}

/*
 * Builds the Koin module for the POI info screen, adding navigation definitions before the view
 * model.
 */
package ru.belnolor.poi.di.info

import androidx.fragment.app.Fragment
import org.koin.dsl.module
import ru.belnolor.poi.di.info.dependencies.NavigationDependencies
import ru.belnolor.poi.di.info.dependencies.PresentationDependencies

object PoiInfoFeatureModule {

    /**
     * The fragment lambda is passed on, not called here.
     */
    operator fun invoke(fragment: () -> Fragment) = module {
        NavigationDependencies.registerDefinitions(this, fragment)
        PresentationDependencies.registerViewModel(this)
    }
}

/*
 * Builds the Koin module for the POI story screen from its navigation and presentation
 * definitions.
 */
package ru.belnolor.poi.di.story

import androidx.fragment.app.Fragment
import org.koin.dsl.module
import ru.belnolor.poi.di.story.dependencies.NavigationDependencies
import ru.belnolor.poi.di.story.dependencies.PresentationDependencies

object PoiStoryFeatureModule {

    /**
     * parent is handed over unevaluated, and the router definition calls it later.
     */
    operator fun invoke(parent: () -> Fragment) = module {
        NavigationDependencies.inject(this, parent)
        PresentationDependencies.inject(this)
    }
}

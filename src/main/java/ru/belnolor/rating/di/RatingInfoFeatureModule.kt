/*
 * Builds the Koin module for the rating info screen by applying the navigation and presentation
 * registration groups, and passes the activity supplier only to the navigation group.
 */
package ru.belnolor.rating.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.rating.di.info_dependencies.NavigationDependencies
import ru.belnolor.rating.di.info_dependencies.PresentationDependencies
import android.app.Activity

object RatingInfoFeatureModule {

    fun createModule(parent: () -> Activity): Module = module(createdAtStart = false) {
        with(NavigationDependencies) { registerNavigationDependencies(parent) }
        with(PresentationDependencies) { registerPresentationDependencies() }
    }
}

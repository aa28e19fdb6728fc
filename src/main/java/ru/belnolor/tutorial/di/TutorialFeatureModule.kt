/*
 * Builds the Koin module for the tutorial screen, which registers the view model and a router. The
 * router receives the parent lambda, so the fragment is obtained only when that lambda is invoked.
 */
package ru.belnolor.tutorial.di

import androidx.fragment.app.Fragment

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.tutorial.di.dependencies.NavigationDependencies
import ru.belnolor.tutorial.di.dependencies.PresentationDependencies

object TutorialFeatureModule {

    fun createModule(parent: () -> Fragment) = module {
        registerDependencies(parent)
    }

    private fun Module.registerDependencies(parent: () -> Fragment) {
        PresentationDependencies.registerViewModel(this)
        NavigationDependencies.registerRouter(this, parent)
    }
}

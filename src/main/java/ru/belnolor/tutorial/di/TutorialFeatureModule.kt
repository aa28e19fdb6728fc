package ru.belnolor.tutorial.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.tutorial.di.dependencies.NavigationDependencies
import ru.belnolor.tutorial.di.dependencies.PresentationDependencies

object TutorialFeatureModule {

    fun createModule(parent: () -> Any) = module {
        registerDependencies(parent)
    }

    /**
     * Registration order matters only if the router reads the view model; parent is passed lazily
     * as a supplier.
     */
    private fun Module.registerDependencies(parent: () -> Any) {
        PresentationDependencies.registerViewModel(this)
        NavigationDependencies.registerRouter(this, parent)
    }
}

/*
 * Builds the Koin module for the documents feature. Data, presentation and navigation definitions
 * all go into one module that does not create them at start, and the activity provider is passed
 * on only to the navigation definitions.
 */
package ru.belnolor.documents.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.documents.di.dependencies.DomainDependencies
import ru.belnolor.documents.di.dependencies.NavigationDependencies
import ru.belnolor.documents.di.dependencies.PresentationDependencies

object DocumentsFeatureModule {

    private fun registerDependencies(activity: () -> Any, module: Module) {
        DomainDependencies.registerDataDefinitions(module)
        PresentationDependencies.registerPresentationDefinitions(module)
        NavigationDependencies.registerNavigationDefinitions(module, activity)
    }

    fun createModule(activity: () -> Any) = module(createdAtStart = false) {
        registerDependencies(activity, this)
    }
}

/*
 * Builds the feature's Koin module by adding the domain definitions (network API and interactor)
 * and then the presentation definition (view model) into one module.
 */
package ru.belnolor.confirmation_prolong.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.confirmation_prolong.di.dependencies.DomainDependencies
import ru.belnolor.confirmation_prolong.di.dependencies.PresentationDependencies

object ProlongConfirmationFeatureModule {

    fun createModule(): Module = module {
        registerDependencies()
    }

    private fun Module.registerDependencies() {
        DomainDependencies.registerDependencies(this)
        PresentationDependencies.registerDependencies(this)
    }
}

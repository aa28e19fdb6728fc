/*
 * Combines the domain and presentation definitions into the FAQ feature's Koin module.
 */
package ru.belnolor.faq.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.faq.di.dependencies.DomainDependencies.registerDomain
import ru.belnolor.faq.di.dependencies.PresentationDependencies.registerPresentation

object FaqFeatureModule {

    private fun Module.registerDependencies() {
        registerDomain()
        registerPresentation()
    }

    /**
     * Each call builds a new module instance holding the same definitions.
     */
    fun createModule(
        parent: () -> Any,
        containerId: () -> Any
    ) = module {
        registerDependencies()
    }
}

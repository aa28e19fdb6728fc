/*
 * Builds the feature's internal Koin module by having the domain, navigation and presentation
 * dependency groups each register their definitions into the same module being built.
 */
package ru.belnolor.review_problems.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.review_problems.di.dependencies.DomainDependencies
import ru.belnolor.review_problems.di.dependencies.NavigationDependencies
import ru.belnolor.review_problems.di.dependencies.PresentationDependencies

object ReviewProblemsFeatureModule {

    fun createModule() = module { registerAll() }

    private fun Module.registerAll() {
        DomainDependencies.defineDomain(this)
        NavigationDependencies.defineNavigation(this)
        PresentationDependencies.definePresentation(this)
    }

}

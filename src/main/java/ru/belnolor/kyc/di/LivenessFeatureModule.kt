/*
 * Builds the feature's Koin module by registering domain, presentation and navigation definitions
 * into one module. Only the navigation part takes the fragment provider, which it uses for the
 * router.
 */
package ru.belnolor.kyc.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.kyc.di.dependencies.DomainDependencies
import ru.belnolor.kyc.di.dependencies.NavigationDependencies
import ru.belnolor.kyc.di.dependencies.PresentationDependencies

object LivenessFeatureModule {

    fun createModule(fragmentProvider: () -> Fragment): Module = module {
        with(DomainDependencies) { registerDefinitions() }
        with(PresentationDependencies) { registerDefinitions() }
        with(NavigationDependencies) { registerDefinitions(fragmentProvider) }
    }
}

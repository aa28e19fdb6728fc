/*
 * Builds the info feature's Koin module by passing it to three registrars in turn: the
 * terms-of-service interactor, the view models, and the router with its coordinator. The activity
 * and container id come in as lambdas, which are read only when the router is first resolved.
 */
package ru.belnolor.info.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.info.di.dependencies.DomainDependencies
import ru.belnolor.info.di.dependencies.NavigationDependencies
import ru.belnolor.info.di.dependencies.PresentationDependencies

object InfoFeatureModule {

    fun createModule(
        activityProvider: () -> FragmentActivity,
        containerIdProvider: () -> Int
    ) = module {
        registerDependencies(activityProvider, containerIdProvider, this)
    }

    private fun registerDependencies(
        activityProvider: () -> FragmentActivity,
        containerIdProvider: () -> Int,
        module: Module
    ) = with(DomainDependencies) {
        registerTermsOfServiceInteractor(module)
        PresentationDependencies.registerViewModels(module)
        NavigationDependencies.registerInfoRouter(module, activityProvider, containerIdProvider)
    }
}

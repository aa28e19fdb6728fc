/*
 * Builds one Koin module for the account-merge feature. The domain, presentation and navigation
 * registrars each add their definitions into that same module.
 */
package ru.belnolor.account_merge.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.account_merge.di.dependencies.DomainDependencies
import ru.belnolor.account_merge.di.dependencies.NavigationDependencies
import ru.belnolor.account_merge.di.dependencies.PresentationDependencies

object MergeAccountFeatureModule {

    private fun declareDependencies(
        activity: () -> FragmentActivity,
        module: Module
    ) {
        DomainDependencies.registerDomainDefinitions(module)
        PresentationDependencies.registerPresentationDefinitions(module)
        // The activity is passed on as a lambda rather than an instance, so it is only read when
        // Koin first creates the router.
        NavigationDependencies.registerNavigationDefinitions(module, activity)
    }

    fun createModule(activity: () -> FragmentActivity): Module {
        return module {
            // Inside the DSL block, this is the module being built, so every registrar writes into
            // the module that is returned.
            declareDependencies(activity, this)
        }
    }
}

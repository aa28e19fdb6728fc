/*
 * Builds the Koin module for the account-deletion feature by registering the view model factory
 * and the router. The activity is passed as a lambda, so it is only called when the router is
 * first created.
 */
package ru.belnolor.account_delete.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.account_delete.di.dependencies.NavigationDependencies
import ru.belnolor.account_delete.di.dependencies.PresentationDependencies

object DeleteAccountFeatureModule {

    private fun declareDependencies(activity: () -> FragmentActivity, module: Module): Unit =
        with(module) {
            PresentationDependencies.registerViewModel(this)
            NavigationDependencies.registerRouter(this, activity)
        }

    /**
     * Each call returns a new module bound to the given activity supplier.
     */
    fun createModule(activity: () -> FragmentActivity): Module = module {
        declareDependencies(activity, this)
    }
}

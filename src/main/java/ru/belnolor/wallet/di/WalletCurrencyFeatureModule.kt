/*
 * Builds a Koin module for the currency feature in three steps: a repository, then view models,
 * then a router. The router receives the activity as a lambda, which this code never calls.
 */
package ru.belnolor.wallet.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.wallet.di.dependencies.currency.DomainDependencies
import ru.belnolor.wallet.di.dependencies.currency.NavigationDependencies
import ru.belnolor.wallet.di.dependencies.currency.PresentationDependencies

object WalletCurrencyFeatureModule {

    private fun Module.registerDependencies(activity: () -> FragmentActivity) {
        with(DomainDependencies) { registerRepository() }
        with(PresentationDependencies) { registerViewModels() }
        with(NavigationDependencies) { registerRouter(activity) }
    }

    fun createModule(activity: () -> FragmentActivity): Module = module {
        registerDependencies(activity)
    }
}

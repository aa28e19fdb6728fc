/*
 * Builds a Koin module for the bonus feature with view models and a router only. The activity is
 * passed on as a lambda, and no repository is registered here.
 */
package ru.belnolor.wallet.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.wallet.di.dependencies.bonus.NavigationDependencies
import ru.belnolor.wallet.di.dependencies.bonus.PresentationDependencies

object WalletBonusFeatureModule {

    private fun Module.registerDependencies(activity: () -> FragmentActivity) {
        with(PresentationDependencies) { registerViewModels() }
        with(NavigationDependencies) { registerRouter(activity) }
    }

    fun createModule(activity: () -> FragmentActivity): Module = module {
        registerDependencies(activity)
    }
}

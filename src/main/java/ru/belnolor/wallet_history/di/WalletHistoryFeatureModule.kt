/*
 * Assembles the wallet history Koin module: the data, presentation and navigation dependency
 * objects each register their definitions into one Module, in that order. Because createdAtStart
 * is false, nothing is created eagerly when Koin starts.
 */
package ru.belnolor.wallet_history.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.wallet_history.di.dependencies.DataDependencies
import ru.belnolor.wallet_history.di.dependencies.NavigationDependencies
import ru.belnolor.wallet_history.di.dependencies.PresentationDependencies

object WalletHistoryFeatureModule {

    fun createModule(): Module {
        return module(createdAtStart = false) { configureModules(this) }
    }

    private fun configureModules(module: Module) {
        with(DataDependencies) { module.registerDefinitions() }
        with(PresentationDependencies) { module.registerDefinitions() }
        with(NavigationDependencies) { module.registerDefinitions() }
    }

}

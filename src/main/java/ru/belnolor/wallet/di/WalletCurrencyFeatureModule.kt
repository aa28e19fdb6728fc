package ru.belnolor.wallet.di

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.wallet.di.dependencies.currency.DomainDependencies
import ru.belnolor.wallet.di.dependencies.currency.NavigationDependencies
import ru.belnolor.wallet.di.dependencies.currency.PresentationDependencies

object WalletCurrencyFeatureModule {

    private fun Module.registerDependencies(activity: () -> AppCompatActivity) {
        // The repository is registered before view models and router, matching the other feature
        // modules; Koin resolves definitions lazily, so order does not affect lookup.
        DomainDependencies.registerRepository(this)
        PresentationDependencies.registerViewModels(this)
        NavigationDependencies.registerRouter(this, activity)
    }

    fun createModule(activity: () -> AppCompatActivity): Module = module {
        registerDependencies(activity)
    }
}

package ru.belnolor.wallet.di

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.wallet.di.dependencies.bonus.NavigationDependencies
import ru.belnolor.wallet.di.dependencies.bonus.PresentationDependencies

object WalletBonusFeatureModule {

    private fun Module.registerDependencies(activity: () -> AppCompatActivity) {
        PresentationDependencies.registerViewModels(this)
        // The activity is supplied as a lambda, so the router reads the current activity when it
        // is called, not when the module is built.
        NavigationDependencies.registerRouter(this, activity)
    }

    fun createModule(activity: () -> AppCompatActivity): Module = module {
        registerDependencies(activity)
    }
}

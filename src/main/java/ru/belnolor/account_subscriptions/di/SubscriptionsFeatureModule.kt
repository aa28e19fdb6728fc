package ru.belnolor.account_subscriptions.di

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.account_subscriptions.di.dependencies.DomainDependencies
import ru.belnolor.account_subscriptions.di.dependencies.NavigationDependencies
import ru.belnolor.account_subscriptions.di.dependencies.PresentationDependencies

object SubscriptionsFeatureModule {
    /**
     * activityProvider may return null, so navigation code receiving it must handle having no
     * current activity.
     */
    fun buildModule(
        activityProvider: () -> AppCompatActivity?
    ): Module = module {

        // domain dependencies
        DomainDependencies.registerDefinitions(module = this)

        // presentation dependencies
        PresentationDependencies.inject(module = this)

        // navigation dependencies
        NavigationDependencies.registerNavigation(module = this, activityProvider = activityProvider)
    }
}

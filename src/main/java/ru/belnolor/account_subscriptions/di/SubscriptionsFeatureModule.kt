/*
 * Builds the main subscriptions Koin module in a fixed order: domain definitions first, then
 * presentation, then navigation. Navigation gets a lambda that returns the current activity.
 */
package ru.belnolor.account_subscriptions.di

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.account_subscriptions.di.dependencies.DomainDependencies
import ru.belnolor.account_subscriptions.di.dependencies.NavigationDependencies
import ru.belnolor.account_subscriptions.di.dependencies.PresentationDependencies

object SubscriptionsFeatureModule {
    /**
     * activityProvider is not called while the module is built; it runs only when the lambda
     * passed to registerNavigation is invoked, and requireNotNull then throws if it returns null.
     */
    fun buildModule(
        activityProvider: () -> AppCompatActivity?
    ): Module = module {

        // domain dependencies
        with(DomainDependencies) { registerDefinitions() }

        // presentation dependencies
        with(PresentationDependencies) { inject() }

        // navigation dependencies
        with(NavigationDependencies) { registerNavigation { requireNotNull(activityProvider()) } }
    }
}

/*
 * Registers the subscriptions router and passes this module to the shared coordinator setup, keyed
 * by a SubscriptionsPath type qualifier.
 */
package ru.belnolor.account_subscriptions.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.account_subscriptions.navigation.SubscriptionsPath
import ru.belnolor.account_subscriptions.navigation.SubscriptionsRouter
import ru.belnolor.account_subscriptions.navigation.SubscriptionsRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

public object NavigationDependencies {

    public fun Module.registerNavigation(activity: () -> FragmentActivity): KoinDefinition<*> = run {
        // The activity arrives as a lambda and is invoked only when the single router is first
        // created; that activity then stays held for the container's lifetime.
        single<SubscriptionsRouter> { createSubscriptionsRouter(activity) }
        // As the last expression in run, this call's result is what registerNavigation returns.
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(SubscriptionsPath::class))
    }

    private fun Scope.createSubscriptionsRouter(activity: () -> FragmentActivity): SubscriptionsRouter = run {
        SubscriptionsRouterImpl(
            activity = activity(),
            paymentMethodsRouter = get(),
            detailsRouter = get(),
            promoCodeRouter = get(),
        )
    }
}

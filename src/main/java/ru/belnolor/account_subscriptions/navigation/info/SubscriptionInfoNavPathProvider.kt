/*
 * Maps each route class of the subscription info flow to a factory that rebuilds the typed path
 * object from a back stack entry.
 */
package ru.belnolor.account_subscriptions.navigation.info

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.deli_compose.navigation.NavPathProvider

class SubscriptionInfoNavPathProvider : NavPathProvider<SubscriptionInfoNavPath>() {
    /**
     * Keys are JVM binary class names, so nested routes use a dollar separator; toRoute decodes
     * the entry's arguments, which restores the screenData of CancellationScreens.
     */
    override val pathFactories: Map<String, (NavBackStackEntry) -> SubscriptionInfoNavPath> = mapOf(
        SubscriptionInfoNavPath.Settings::class.java.name to {
            it.toRoute<SubscriptionInfoNavPath.Settings>()
        },
        SubscriptionInfoNavPath.CancellationScreens::class.java.name to {
            it.toRoute<SubscriptionInfoNavPath.CancellationScreens>()
        },
        SubscriptionInfoNavPath.PromoPlan::class.java.name to {
            it.toRoute<SubscriptionInfoNavPath.PromoPlan>()
        },
    )
}

/*
 * Type-safe route objects for the subscription info flow: the settings screen, the cancellation
 * screens carrying their data, and the promo plan screen.
 */
package ru.belnolor.account_subscriptions.navigation.info

import kotlinx.serialization.Serializable
import ru.belnolor.deli_compose.navigation.NavigationPath

sealed interface SubscriptionInfoNavPath : NavigationPath {
    @Serializable
    data object Settings : SubscriptionInfoNavPath

    @Serializable
    data class CancellationScreens(val screenData: SubscriptionCancellationScreenData) :
        SubscriptionInfoNavPath

    @Serializable
    data object PromoPlan : SubscriptionInfoNavPath
}

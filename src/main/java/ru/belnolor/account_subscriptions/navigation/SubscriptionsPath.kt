/*
 * Lists the navigation targets inside the subscriptions flow. Destinations without parameters are
 * singleton objects. PromoCode and Details carry their start parameters as data classes, so paths
 * with equal params compare equal.
 */
package ru.belnolor.account_subscriptions.navigation

import ru.belnolor.account_subscriptions.ui.info.promocode.PromoCodeSubscriptionStartParams
import ru.belnolor.details.navigation.DetailsStartParams

sealed class SubscriptionsPath {

    object Main : SubscriptionsPath()

    object Settings : SubscriptionsPath()

    object Back : SubscriptionsPath()

    object PaymentMethod : SubscriptionsPath()

    object PromoPlan : SubscriptionsPath()

    object AddPromoCode : SubscriptionsPath()

    data class PromoCode(val params: PromoCodeSubscriptionStartParams) : SubscriptionsPath()

    data class Details(val params: DetailsStartParams) : SubscriptionsPath()
}

/*
 * Serializable start argument naming the first subscriptions screen. Destination and each of its
 * variants are Serializable too, so the whole value can be serialized as one object.
 */
package ru.belnolor.account_subscriptions.navigation

import java.io.Serializable

/**
 * Which subscriptions screen the host opens first.
 */
data class AccountSubscriptionsStartParams(
    val destination: Destination
) : Serializable {

    sealed class Destination : Serializable {
        object Main : Destination()
        object Settings : Destination()
        /**
         * Opens the subscription of this promo code directly.
         */
        data class PromocodeSubscription(val promoCode: String) : Destination()
    }
}

/*
 * Serializable navigation argument that picks one of two fixed variants, each a singleton object,
 * so it can be compared by identity.
 */
package ru.belnolor.account_subscriptions.navigation.start_params

import java.io.Serializable

sealed interface SubscriptionInfoStartParams : Serializable {

    data object PromoPlan : SubscriptionInfoStartParams

    data object Settings : SubscriptionInfoStartParams
}

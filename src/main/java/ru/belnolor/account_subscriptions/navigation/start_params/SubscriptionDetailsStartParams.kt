/*
 * Serializable navigation argument that carries one SerializedField as the subscription-details
 * content.
 */
package ru.belnolor.account_subscriptions.navigation.start_params

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

data class SubscriptionDetailsStartParams(
    val content: SerializedField,
) : Serializable

/*
 * Holds the scenario id handed to the cancellation screen as JSON-serializable route data.
 */
package ru.belnolor.account_subscriptions.navigation.info

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionCancellationScreenData(
    val scenarioId: String,
)

/*
 * Turns a JSON action-parameters string into a subscription activation request, using the injected
 * Json configuration.
 */
package ru.belnolor.account_subscriptions.domain.mapper

import kotlinx.serialization.json.Json
import ru.belnolor.loyalty.data.network.api.request.SubscriptionActivationRequest

class SubscriptionsRequestMapper(private val json: Json) {

    fun toActivationRequest(actionParams: String): SubscriptionActivationRequest {
        // Malformed JSON or a shape mismatch throws straight to the caller; nothing is caught
        // here.
        return json.decodeFromString(SubscriptionActivationRequest.serializer(), actionParams)
    }
}

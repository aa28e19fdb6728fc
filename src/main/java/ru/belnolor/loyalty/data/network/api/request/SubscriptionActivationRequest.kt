/*
 * Serializable body pairing a product id with the subscription type to activate.
 */
package ru.belnolor.loyalty.data.network.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionActivationRequest(
    val productId: Long,
    val type: SubscriptionType
) {

    /**
     * Encoded as "Free" and "Paid" rather than by the constant names.
     */
    @Serializable
    enum class SubscriptionType {
        @SerialName("Free") FREE,
        @SerialName("Paid") PAID
    }
}

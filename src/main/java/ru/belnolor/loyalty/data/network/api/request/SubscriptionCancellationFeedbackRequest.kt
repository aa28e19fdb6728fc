/*
 * Serializable body carrying a free-text cancellation comment.
 */
package ru.belnolor.loyalty.data.network.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionCancellationFeedbackRequest(
    @SerialName("message") val commentText: String
)

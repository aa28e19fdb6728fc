/*
 * Serializable cancel-feedback reasons, told apart in JSON by a class discriminator holding each
 * SerialName: either a bare checkbox id, or an id with a comment message.
 */
package ru.belnolor.rent_feedback.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface CancelFeedbackReason {
    val id: String

    @Serializable
    @SerialName("Checkbox")
    data class Checkbox(override val id: String) : CancelFeedbackReason

    @Serializable
    @SerialName("Comment")
    data class Comment(override val id: String, val message: String) : CancelFeedbackReason
}

/*
 * Models feedback problem options as a sealed serializable type, so JSON tells variants apart by
 * the serial names Checkbox and Comment. Every variant carries an id, and a Comment's write
 * parameters are stored under the key details.
 */
package ru.belnolor.rent_feedback.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface FeedbackProblem {
    val id: String

    @Serializable
    @SerialName("Checkbox")
    data class Check(override val id: String, val title: String) : FeedbackProblem

    @Serializable
    @SerialName("Comment")
    data class Comment(
        override val id: String,
        val title: String,
        val subtitle: String?,
        @SerialName("details")
        val writeParams: WriteCommentParams
    ) : FeedbackProblem
}

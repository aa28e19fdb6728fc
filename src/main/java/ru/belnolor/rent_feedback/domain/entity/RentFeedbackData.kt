/*
 * Describes a feedback screen with kotlinx serialization; when the input omits them, the skip
 * label defaults to empty and the skip button is hidden.
 */
package ru.belnolor.rent_feedback.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class RentFeedbackData(
    val title: String,
    val okButtonText: String,
    val reasons: List<FeedbackProblem>,
    val subtitle: String?,
    val skipActionLabel: String = "",
    val showSkipButton: Boolean = false
)

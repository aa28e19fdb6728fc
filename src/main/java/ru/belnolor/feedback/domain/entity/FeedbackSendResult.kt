/*
 * Groups a title, a message and a flag marking app feedback as required.
 */
package ru.belnolor.feedback.domain.entity

internal data class FeedbackSendResult(
    val title: String,
    val message: String,
    val isAppFeedbackRequired: Boolean,
)

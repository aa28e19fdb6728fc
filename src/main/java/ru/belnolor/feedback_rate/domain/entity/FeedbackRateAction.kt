/*
 * Outcomes of a feedback rating; the widget reacts only to SuccessSent.
 */
package ru.belnolor.feedback_rate.domain.entity

sealed class FeedbackRateAction {

    object Canceled : FeedbackRateAction()

    data class SuccessSent(
        val rentId: String,
        val isAppFeedbackRequired: Boolean
    ) : FeedbackRateAction()
}

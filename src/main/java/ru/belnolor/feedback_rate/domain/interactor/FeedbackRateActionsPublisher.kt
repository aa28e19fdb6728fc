/*
 * Emits a rating action, such as Canceled or SuccessSent, to interested listeners.
 */
package ru.belnolor.feedback_rate.domain.interactor

import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction

interface FeedbackRateActionsPublisher {

    fun publish(action: FeedbackRateAction)
}

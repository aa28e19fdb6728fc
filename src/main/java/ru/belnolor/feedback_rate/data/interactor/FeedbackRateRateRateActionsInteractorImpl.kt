/*
 * Connects publishers and observers of feedback-rate actions through one shared flow. The publish
 * method pushes into that flow, and actions exposes the same flow for collection.
 */
package ru.belnolor.feedback_rate.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsPublisher

class FeedbackRateRateRateActionsInteractorImpl(
    private val actionsFlow: MutableSharedFlow<FeedbackRateAction>
) : FeedbackRateActionsObserver,
    FeedbackRateActionsPublisher {

    override val actions: Flow<FeedbackRateAction> = actionsFlow

    override fun publish(action: FeedbackRateAction) {
        // The tryEmit result is ignored. With the unbounded buffer set in FeedbackRateApiModule it
        // does not fail, but actions emitted while nobody collects are dropped because no replay
        // is configured.
        actionsFlow.tryEmit(action)
    }
}

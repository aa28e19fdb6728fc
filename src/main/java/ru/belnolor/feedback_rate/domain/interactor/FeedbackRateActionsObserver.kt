/*
 * Stream of rating actions that the widget view model collects from onInit.
 */
package ru.belnolor.feedback_rate.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction

interface FeedbackRateActionsObserver {
    val actions: Flow<FeedbackRateAction>
}

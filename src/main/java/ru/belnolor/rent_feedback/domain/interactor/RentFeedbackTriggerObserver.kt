/*
 * Read side for rent feedback triggers, delivered to collectors as a Flow.
 */
package ru.belnolor.rent_feedback.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger

interface RentFeedbackTriggerObserver {
    fun observeTriggers(): Flow<RentFeedbackTrigger>
}

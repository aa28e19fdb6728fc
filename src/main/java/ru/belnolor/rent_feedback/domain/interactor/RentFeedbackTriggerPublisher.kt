/*
 * Non-suspending write side through which rent feedback triggers are emitted.
 */
package ru.belnolor.rent_feedback.domain.interactor

import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger

interface RentFeedbackTriggerPublisher {
    fun publishTrigger(data: RentFeedbackTrigger)
}

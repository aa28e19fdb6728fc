/*
 * Works as an event bus for feedback triggers. Publishers emit into one shared flow that is
 * created on first use, and observers get a read-only view of it. The flow has no replay, so a
 * collector never receives triggers published before it subscribed.
 */
package ru.belnolor.rent_feedback.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerObserver
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher

class RentFeedbackTriggerImpl : RentFeedbackTriggerObserver, RentFeedbackTriggerPublisher {

    private val flowLazy = lazy { createSharedFlow() }

    private val sharedFlow: MutableSharedFlow<RentFeedbackTrigger>
        get() = flowLazy.value

    override fun observeTriggers(): Flow<RentFeedbackTrigger> {
        return sharedFlow.asSharedFlow()
    }

    override fun publishTrigger(data: RentFeedbackTrigger) {
        // With no subscribers the value is dropped; with subscribers the unbounded extra buffer
        // lets tryEmit succeed without suspending.
        sharedFlow.tryEmit(data)
    }

    private fun createSharedFlow(): MutableSharedFlow<RentFeedbackTrigger> {
        return MutableSharedFlow(
            extraBufferCapacity = Int.MAX_VALUE,
        )
    }
}

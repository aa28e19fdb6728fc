/*
 * Serves as both the cancellation observer and the publisher over one shared event flow. Publish
 * emits Unit into that flow, and observe returns the same flow object.
 */
package ru.belnolor.account_subscriptions.domain.interactor.cancellation

import kotlinx.coroutines.flow.Flow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow

class SubscriptionCancellationStateHolder :
    SubscriptionCancellationObserver, SubscriptionCancellationPublisher {

    private val events = createEventSharedFlow<Unit>()

    override fun observe(): Flow<Unit> = events

    override fun publish() {
        events.tryEmit(Unit)
    }
}

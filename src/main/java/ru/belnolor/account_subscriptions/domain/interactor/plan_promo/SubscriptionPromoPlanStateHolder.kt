/*
 * Serves as both the promo plan observer and the publisher over one event flow. Publish pushes
 * data in, and observe hands out a read-only view of it.
 */
package ru.belnolor.account_subscriptions.domain.interactor.plan_promo

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionPromoPlanData
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow

class SubscriptionPromoPlanStateHolder :
    SubscriptionPromoPlanObserver, SubscriptionPromoPlanPublisher {

    private val events = createEventSharedFlow<SubscriptionPromoPlanData>()

    /**
     * asSharedFlow wraps the flow, so collectors cannot cast it back to a mutable flow and emit
     * into it.
     */
    override fun observe(): SharedFlow<SubscriptionPromoPlanData> = events.asSharedFlow()

    override fun publish(data: SubscriptionPromoPlanData) {
        // tryEmit never suspends, so publish can be called from code that is not suspending. Its
        // Boolean result is not checked.
        events.tryEmit(data)
    }
}

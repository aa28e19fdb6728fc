/*
 * Declares the read side of promo plan events. They are exposed as a SharedFlow, so several
 * collectors can share one stream.
 */
package ru.belnolor.account_subscriptions.domain.interactor.plan_promo

import kotlinx.coroutines.flow.SharedFlow
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionPromoPlanData

interface SubscriptionPromoPlanObserver {
    fun observe(): SharedFlow<SubscriptionPromoPlanData>
}

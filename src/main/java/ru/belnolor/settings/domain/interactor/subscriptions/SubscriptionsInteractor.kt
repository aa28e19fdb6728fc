/*
 * Contract for reading subscription info and for pushing one changed subscription; both calls
 * suspend, so they need a coroutine.
 */
package ru.belnolor.settings.domain.interactor.subscriptions

import ru.belnolor.settings.domain.entity.subscriptions.Subscription
import ru.belnolor.settings.domain.entity.subscriptions.SubscriptionsInfo

interface SubscriptionsInteractor {

    suspend fun getSubscriptions(): SubscriptionsInfo

    suspend fun updateSubscription(subscription: Subscription)

}

/*
 * Suspending contract that loads all subscription info as one SubscriptionsInfo and saves one
 * Subscription per call.
 */
package ru.belnolor.settings.domain.repo

import ru.belnolor.settings.domain.entity.subscriptions.Subscription
import ru.belnolor.settings.domain.entity.subscriptions.SubscriptionsInfo

interface SubscriptionsRepo {
    suspend fun loadSubscriptions(): SubscriptionsInfo

    suspend fun saveSubscription(subscription: Subscription)
}

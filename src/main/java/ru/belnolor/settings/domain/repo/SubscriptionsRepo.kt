package ru.belnolor.settings.domain.repo

import ru.belnolor.settings.domain.entity.subscriptions.Subscription

interface SubscriptionsRepo {
    suspend fun loadSubscriptions(): List<Subscription>

    /**
     * Saves one subscription per call.
     */
    suspend fun saveSubscription(subscription: Subscription)
}

package ru.belnolor.settings.domain.interactor.subscriptions

import ru.belnolor.settings.domain.entity.subscriptions.Subscription

/**
 * Loading subscriptions and updating one subscription, with failures reported through Result.
 */
interface SubscriptionsInteractor {

    suspend fun getSubscriptions(): Result<List<Subscription>>

    suspend fun updateSubscription(subscription: Subscription): Result<Unit>

}

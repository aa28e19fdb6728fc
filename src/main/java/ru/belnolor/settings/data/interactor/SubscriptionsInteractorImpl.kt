/*
 * Passes subscription reads and updates straight through to SubscriptionsRepo, with no caching,
 * validation or mapping of its own.
 */
package ru.belnolor.settings.data.interactor

import ru.belnolor.settings.domain.entity.subscriptions.Subscription
import ru.belnolor.settings.domain.interactor.subscriptions.SubscriptionsInteractor
import ru.belnolor.settings.domain.repo.SubscriptionsRepo

class SubscriptionsInteractorImpl(
    private val subscriptionsRepo: SubscriptionsRepo
) : SubscriptionsInteractor {

    override suspend fun getSubscriptions() = subscriptionsRepo.loadSubscriptions()

    override suspend fun updateSubscription(subscription: Subscription) {
        subscriptionsRepo.saveSubscription(subscription)
    }
}

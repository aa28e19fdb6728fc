package ru.belnolor.account_subscriptions.domain.interactor

import ru.belnolor.loyalty.domain.entity.SubscriptionPromoPlan

/**
 * Results are typed Any, so callers must know the concrete type each implementation returns.
 */
interface SubscriptionsInteractor {

    /**
     * Params strings are JSON, parsed by the implementation.
     */
    suspend fun getPromoInfo(): Any

    suspend fun getSubscriptionPromoPlan(): SubscriptionPromoPlan

    suspend fun deactivateSubscription(
        params: String,
    ): Any

    suspend fun getSubscriptionsData(): Any

    suspend fun activateSubscriptionAction(
        actionParams: String,
    ): Any

    suspend fun getLoyaltyInfo(): Any

    suspend fun activateSubscription(
        params: String,
    ): Any
}

/*
 * Declares the write side through which promo plan data is pushed to observers.
 */
package ru.belnolor.account_subscriptions.domain.interactor.plan_promo

import ru.belnolor.account_subscriptions.domain.entity.SubscriptionPromoPlanData

interface SubscriptionPromoPlanPublisher {
    fun publish(data: SubscriptionPromoPlanData)
}

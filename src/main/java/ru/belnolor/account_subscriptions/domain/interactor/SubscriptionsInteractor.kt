/*
 * Declares the suspend operations behind the subscriptions screen. Raw string params are passed in
 * for activation and deactivation, and the loyalty calls return payload responses for the caller
 * to render.
 */
package ru.belnolor.account_subscriptions.domain.interactor

import ru.belnolor.account_subscriptions.domain.entity.SubscriptionsData
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.loyalty.domain.entity.SubscriptionPromoPlan

/**
 * Subscriptions, their activation and cancellation (a toast, if any) and the loyalty payloads.
 */
interface SubscriptionsInteractor {

    suspend fun getPromoInfo(): BasePayloadResponse

    suspend fun getSubscriptionPromoPlan(): SubscriptionPromoPlan

    /**
     * A null return means there is no toast to show.
     */
    suspend fun deactivateSubscription(
        params: String,
    ): ToastNotificationUiBlock?

    suspend fun getSubscriptionsData(): SubscriptionsData

    /**
     * Unlike activateSubscription, this returns the whole payload response rather than a toast.
     */
    suspend fun activateSubscriptionAction(
        actionParams: String,
    ): BasePayloadResponse

    suspend fun getLoyaltyInfo(): BasePayloadResponse

    suspend fun activateSubscription(
        params: String,
    ): ToastNotificationUiBlock?
}

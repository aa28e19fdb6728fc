/*
 * Implements SubscriptionsInteractor by sending each call to either the account subscriptions API
 * or the loyalty API, with mappers turning the responses into domain types. Activation and
 * deactivation parse the params string, call the API and map the reply to an optional toast. The
 * source of the subscription list is picked by a feature toggle on each call. Only the injected
 * collaborators are held, so calls can run in any order.
 */
package ru.belnolor.account_subscriptions.domain.interactor

import ru.belnolor.account_subscriptions.data.api.AccountSubscriptionsApi
import ru.belnolor.account_subscriptions.data.mapper.SubscriptionsDtoMapper
import ru.belnolor.account_subscriptions.domain.mapper.SubscriptionsDataMapper
import ru.belnolor.account_subscriptions.domain.mapper.SubscriptionsRequestMapper
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionsData
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.loyalty.data.network.api.LoyaltyApi
import ru.belnolor.loyalty.domain.entity.SubscriptionPromoPlan

internal class SubscriptionsInteractorImpl(
    private val jsonReader: JsonReader,
    private val subscriptionsApi: AccountSubscriptionsApi,
    private val loyaltyApi: LoyaltyApi,
    private val subscriptionsDtoMapper: SubscriptionsDtoMapper,
    private val subscriptionsDataMapper: SubscriptionsDataMapper,
    private val subscriptionsRequestMapper: SubscriptionsRequestMapper,
) : SubscriptionsInteractor {

    /**
     * Returns the loyalty API's prolong-subscription response unchanged.
     */
    override suspend fun getPromoInfo() = loyaltyApi.prolongSubscription()

    override suspend fun getSubscriptionPromoPlan(): SubscriptionPromoPlan {
        // Throws IllegalArgumentException when the mapper yields null for the fetched plan.
        return requireNotNull(subscriptionsDataMapper.toPromoPlan(loyaltyApi.getPromoPlan()))
    }

    override suspend fun deactivateSubscription(params: String): ToastNotificationUiBlock? {
        // A params string that parses to null throws here, before the cancel request is sent.
        val target = requireNotNull(jsonReader.parseJson(params))

        val notification = subscriptionsApi.cancelSubscription(target)

        return subscriptionsDtoMapper.mapToastNotification(notification)
    }

    override suspend fun getSubscriptionsData(): SubscriptionsData {
        // The toggle is read on every call, so a change takes effect on the next load. Both
        // branches map to the same SubscriptionsData type.
        return if (Feature.SubscriptionBff.isEnabled()) {
            // A null subscription from the loyalty API throws instead of producing empty data.
            val subscription = requireNotNull(loyaltyApi.getSubscription())
            subscriptionsDataMapper.toSubscriptionsData(subscription)
        } else {
            val subscriptions = subscriptionsApi.getSubscriptions()
            subscriptionsDtoMapper.mapSubscriptions(subscriptions)
        }
    }

    override suspend fun activateSubscriptionAction(actionParams: String): BasePayloadResponse {
        // All parsing of the action string is left to the request mapper.
        val request = subscriptionsRequestMapper.toActivationRequest(actionParams)

        return loyaltyApi.activateSubscription(request)
    }

    /**
     * Returns the loyalty API's reactivate-subscription response unchanged.
     */
    override suspend fun getLoyaltyInfo() = loyaltyApi.reactivateSubscription()

    override suspend fun activateSubscription(params: String): ToastNotificationUiBlock? {
        // Same rule as deactivation: null parse output throws before any request.
        val subscriptionTarget = requireNotNull(jsonReader.parseJson(params))

        val activationNotification = subscriptionsApi.activateSubscription(subscriptionTarget)

        return subscriptionsDtoMapper.mapToastNotification(activationNotification)
    }
}

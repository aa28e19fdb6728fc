/*
 * Serves subscription data by calling the remote API and passing each response through the DTO
 * mapper. Fetching takes no input. Activation and deactivation first parse the caller's parameter
 * string into a JSON element, send it to the matching API call, and map the reply to a toast
 * notification.
 */
package ru.belnolor.account_subscriptions.data.repo

import ru.belnolor.account_subscriptions.data.api.AccountSubscriptionsApi
import ru.belnolor.account_subscriptions.data.mapper.SubscriptionsDtoMapper
import ru.belnolor.account_subscriptions.domain.repo.SubscriptionsRepository
import ru.belnolor.common.domain.mapper.JsonReader

internal class SubscriptionsRepositoryImpl(
    private val jsonReader: JsonReader,
    private val subscriptionsApi: AccountSubscriptionsApi,
    private val subscriptionsDtoMapper: SubscriptionsDtoMapper,
) : SubscriptionsRepository {

    override suspend fun getSubscriptionsData(): Any? {
        val response = subscriptionsApi.getSubscriptions()
        return subscriptionsDtoMapper.mapSubscriptions(response)
    }

    override suspend fun activateSubscription(params: String): Any? {
        // When parseJson returns null, requireNotNull throws IllegalArgumentException before any
        // request is sent.
        val paramsJsonElement = requireNotNull(jsonReader.parseJson(params))
        val result = subscriptionsApi.activateSubscription(paramsJsonElement)
        return subscriptionsDtoMapper.mapToastNotification(result)
    }

    override suspend fun deactivateSubscription(params: String): Any? {
        val paramsJsonElement = requireNotNull(jsonReader.parseJson(params))
        val result = subscriptionsApi.cancelSubscription(paramsJsonElement)
        return subscriptionsDtoMapper.mapToastNotification(result)
    }
}

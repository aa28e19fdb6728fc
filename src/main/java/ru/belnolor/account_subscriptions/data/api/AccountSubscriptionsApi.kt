/*
 * Declares the Retrofit endpoints for reading the subscriptions list and for activating or
 * cancelling a subscription; each call suspends until its response is parsed.
 */
package ru.belnolor.account_subscriptions.data.api

import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.account_subscriptions.data.dto.SubscriptionStatusResponseDto
import ru.belnolor.account_subscriptions.data.dto.SubscriptionsResponse

@Deprecated("")
internal interface AccountSubscriptionsApi {

    @GET("api/v1/subscriptions")
    suspend fun getSubscriptions(): SubscriptionsResponse

    /**
     * The body is sent as a prebuilt JSON tree, so callers shape the request fields themselves.
     */
    @POST("api/v1/subscriptions/activate")
    suspend fun activateSubscription(@Body body: JsonElement): SubscriptionStatusResponseDto

    @POST("api/v1/subscriptions/cancel")
    suspend fun cancelSubscription(@Body body: JsonElement): SubscriptionStatusResponseDto
}

/*
 * Retrofit declaration of the loyalty subscription and promo-code endpoints, all as suspend
 * functions called from coroutines. Paths are relative, so the host comes from the Retrofit
 * instance that creates this interface. Request bodies are the serializable request classes, and
 * several calls return the generic BasePayloadResponse.
 */
package ru.belnolor.loyalty.data.network.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.loyalty.data.network.api.request.PromocodeActivationRequest
import ru.belnolor.loyalty.data.network.api.request.SubscriptionActivationRequest
import ru.belnolor.loyalty.data.network.api.request.SubscriptionCancellationFeedbackRequest
import ru.belnolor.loyalty.domain.entity.PromoCodeApplyResponse
import ru.belnolor.loyalty.domain.entity.SubscriptionInfo
import ru.belnolor.loyalty.domain.entity.SubscriptionScreensData
import ru.belnolor.loyalty.domain.entity.SubscriptionSettingsData

interface LoyaltyApi {

    /**
     * A POST with no body; the server acts on the caller's current subscription.
     */
    @POST("v1/subscription/prolong")
    suspend fun prolongSubscription(): BasePayloadResponse

    @GET("v1/subscription/plan/promo")
    suspend fun getPromoPlan(): BasePayloadResponse

    @GET("v1/subscription/settings")
    suspend fun getSubscriptionSettings(): SubscriptionSettingsData

    /**
     * The scenario string is sent as the "scenario" query parameter.
     */
    @GET("v1/subscription/cancellation/screens")
    suspend fun getCancellationScreens(
        @Query("scenario") scenario: String
    ): SubscriptionScreensData

    /**
     * The result is declared nullable, so callers must handle a response with no subscription
     * body.
     */
    @GET("v1/subscription")
    suspend fun getSubscription(): SubscriptionInfo?

    @GET("v1/promo-code/subscription")
    suspend fun getPromoCodeSubscription(
        @Query("promoCode") promoCode: String,
    ): SubscriptionInfo?

    @POST("v1/subscription/cancellation/feedback/send")
    suspend fun sendCancellationFeedback(
        @Body request: SubscriptionCancellationFeedbackRequest,
    )

    @POST("v1/subscription/activate")
    suspend fun activateSubscription(
        @Body body: SubscriptionActivationRequest,
    ): BasePayloadResponse

    /**
     * Returns the domain entity directly, so its fields must match the response JSON.
     */
    @POST("v1/promo-code/apply")
    suspend fun applyPromoCode(
        @Body body: PromocodeActivationRequest
    ): PromoCodeApplyResponse

    @POST("v1/subscription/cancellation/submit")
    suspend fun submitCancellation(): BasePayloadResponse

    @POST("v1/subscription/reactivate")
    suspend fun reactivateSubscription(): BasePayloadResponse

}

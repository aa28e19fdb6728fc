/*
 * Declares the Retrofit endpoints for the current user's profile: loading it, deleting and
 * restoring it, changing the email, and reading or updating subscriptions. Each method suspends
 * and returns the parsed response body.
 */
package ru.belnolor.settings.data.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.settings.data.dto.email.ChangeEmailResponse
import ru.belnolor.settings.data.dto.profile.ProfileDeleteResponse
import ru.belnolor.settings.data.dto.profile.ProfileResponse
import ru.belnolor.settings.data.dto.subscriptions.SubscriptionsChangeRequestDto
import ru.belnolor.settings.data.dto.subscriptions.SubscriptionsResponseDto

interface ProfileApi {

    /**
     * Unless a caller overrides it, `with` asks for tariff, region and bonus data. Passing null
     * for either parameter drops it from the query, because Retrofit omits null query values.
     */
    @GET("api/v3/profile")
    suspend fun getProfile(
        @Query("with") entities: String? = "tariff,region,bonus",
        @Query("init") init: Boolean?
    ): ProfileResponse

    @DELETE("api/v1/profile")
    suspend fun deleteProfile(
    ): ProfileDeleteResponse

    @POST("api/v1/profile/restore")
    suspend fun restoreProfile(
    ): PayloadErrorResponse

    /**
     * Sends the address as one url-encoded form field under the bracketed ChangeEmailForm key, not
     * as a JSON body.
     */
    @FormUrlEncoded
    @POST("api/v1/change-email")
    suspend fun changeEmail(
        @Field("ChangeEmailForm[email]") email: String
    ): ChangeEmailResponse

    @GET("api/v1/profile/subscriptions")
    suspend fun getSubscriptions(): SubscriptionsResponseDto

    @POST("api/v1/profile/subscriptions")
    suspend fun changeSubscriptions(
        @Body body: SubscriptionsChangeRequestDto
    ): BaseResponse

    companion object

}

/*
 * Retrofit endpoint that posts a push token as the request body and returns the shared
 * BaseResponse.
 */
package ru.belnolor.notification.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.notification.data.dto.TokenRequest

internal interface NotificationApi {

    @POST("api/v1/pushtoken")
    suspend fun sendToken(@Body tokenRequest: TokenRequest): BaseResponse
}

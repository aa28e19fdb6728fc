/*
 * A Retrofit endpoint that posts a multipart form and parses the reply as PayloadErrorResponse.
 */
package ru.belnolor.forgotten.data.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

internal interface ForgottenApi {

    @POST("api/v1/support/forgotten")
    suspend fun submitForgotten(@Body body: MultipartBody): PayloadErrorResponse
}

/*
 * Retrofit service for the customers backend: one suspend POST sends the sign-in request as its
 * body and returns the shared payload response.
 */
package ru.belnolor.customers.data.network.api

import retrofit2.http.Body
import retrofit2.http.POST

import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.customers.data.network.api.request.MosRuSignInRequest

interface CustomersApi {

    @POST("v1/customers/mosru")
    suspend fun signInWithMosRu(@Body request: MosRuSignInRequest): BasePayloadResponse
}

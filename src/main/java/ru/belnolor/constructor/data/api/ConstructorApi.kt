/*
 * Retrofit endpoints for the tariff constructor. Both suspend calls POST a ConstructorRequest body
 * and decode a ConstructorResponse, and only their paths differ.
 */
package ru.belnolor.constructor.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.constructor.data.dto.ConstructorRequest
import ru.belnolor.constructor.data.dto.ConstructorResponse

interface ConstructorApi {
    @POST("api/v2/tariff/constructor")
    suspend fun postConstructor(@Body body: ConstructorRequest): ConstructorResponse

    @POST("api/v1/tariff/prolong/constructor")
    suspend fun postProlongConstructor(@Body body: ConstructorRequest): ConstructorResponse
}

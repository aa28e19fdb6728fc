/*
 * Declares the Retrofit endpoints for agreements: fetching the current contract, signing a
 * contract by its id, and loading the user and advertisement agreement documents. Every call is a
 * suspend function, so it must run inside a coroutine.
 */
package ru.belnolor.agreement.data.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import ru.belnolor.agreement.data.dto.AgreementResponse
import ru.belnolor.agreement.data.dto.DocumentResponse
import ru.belnolor.common.data.dto.response.BaseResponse

interface AgreementApi {

    @GET("api/v3/contract")
    suspend fun getAgreement(): AgreementResponse

    @POST("api/v3/contract/{contractId}/sign")
    suspend fun signContract(@Path("contractId") contractId: String): BaseResponse

    @GET("api/v1/profile/user-agreement")
    suspend fun getUserAgreement(): DocumentResponse

    @GET("api/v1/profile/advertisement-agreement")
    suspend fun getAdvertisementAgreement(): DocumentResponse

    companion object
}

/*
 * Declares the two Retrofit calls for insurances, both suspend functions on the same path that
 * differ only in HTTP method.
 */
package ru.belnolor.insurance.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.insurance.data.dto.InsurancesResponse
import ru.belnolor.insurance.data.dto.InsurancesSaveRequest

interface InsurancesApi {

    @GET("api/v1/insurances")
    suspend fun getInsurances(): InsurancesResponse

    /**
     * Returns a PayloadErrorResponse instead of screen content.
     */
    @POST("api/v1/insurances")
    suspend fun saveInsurances(
        @Body body: InsurancesSaveRequest,
    ): PayloadErrorResponse

}

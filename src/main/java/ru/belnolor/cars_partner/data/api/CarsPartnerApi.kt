/*
 * Retrofit declarations for the partner-cars consent endpoint, where one path is read with GET and
 * written with POST as a JSON body.
 */
package ru.belnolor.cars_partner.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.cars_partner.data.dto.ConsentRequestDto
import ru.belnolor.cars_partner.data.dto.ConsentResponseDto
import ru.belnolor.common.data.dto.response.BaseResponse

internal interface CarsPartnerApi {

    @GET("api/v1/partner-cars/consent")
    suspend fun getConsent(): ConsentResponseDto

    @POST("api/v1/partner-cars/consent")
    suspend fun postConsent(@Body body: ConsentRequestDto): BaseResponse
}

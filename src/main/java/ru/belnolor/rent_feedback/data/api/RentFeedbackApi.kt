/*
 * Declares two Retrofit calls on the same path. The GET loads reserve-canceled feedback for a rent
 * id, and the POST sends the filled form as a multipart body. Both return DTO responses instead of
 * domain entities.
 */
package ru.belnolor.rent_feedback.data.api

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.belnolor.rent_feedback.data.dto.RentFeedbackDataResponse
import ru.belnolor.rent_feedback.data.dto.RentSendFeedbackResultResponse

internal interface RentFeedbackApi {

    @GET("api/v1/feedback/reserve-canceled")
    suspend fun getReserveCanceledFeedback(@Query("rentId") rentId: String): RentFeedbackDataResponse


    @POST("api/v1/feedback/reserve-canceled")
    suspend fun postReserveCanceledFeedback(@Body form: MultipartBody): RentSendFeedbackResultResponse
}

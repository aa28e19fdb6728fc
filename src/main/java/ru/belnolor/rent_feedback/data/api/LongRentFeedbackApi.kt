/*
 * Declares Retrofit calls that fetch a booking cancel questionnaire by rent id and post
 * cancellation feedback as a multipart form. Both calls suspend, and their responses are
 * deserialized straight into domain entities.
 */
package ru.belnolor.rent_feedback.data.api

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackSendResult

internal interface LongRentFeedbackApi {

    @GET("v1/bookings/feedback/cancel-questionnaire")
    suspend fun getCancelQuestionnaire(
        @Query("rentId") rentId: String,
    ): RentFeedbackData


    @POST("v1/bookings/{bookingIdentifier}/cancel-feedback ")
    suspend fun sendCancelFeedback(
        @Path("bookingIdentifier") bookingId: String,
        @Body form: MultipartBody
    ): RentFeedbackSendResult
}

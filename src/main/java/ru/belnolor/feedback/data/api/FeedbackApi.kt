/*
 * Retrofit interface for rent feedback: one suspend call fetches the rating form for a finished
 * rent by its id, and the other posts the rating and returns the server's reply.
 */
package ru.belnolor.feedback.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.belnolor.feedback.data.dto.FeedbackRateRentFinishedResponse
import ru.belnolor.feedback.data.dto.FeedbackRateRentRequest
import ru.belnolor.feedback.data.dto.SendFeedbackResponseDto

internal interface FeedbackApi {

    @GET("api/v1/feedback/rent-finished")
    suspend fun getRentFinishedFeedback(
            @Query("rentId") rentId: Int,
    ): FeedbackRateRentFinishedResponse

    @POST("api/v2/feedback/rent-finished")
    suspend fun sendRentFeedback(@Body body: FeedbackRateRentRequest): SendFeedbackResponseDto

}

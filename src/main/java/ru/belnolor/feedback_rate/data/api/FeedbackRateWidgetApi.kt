/*
 * Declares the Retrofit endpoint that posts an app-rating verdict for a rent and returns the
 * common base response.
 */
package ru.belnolor.feedback_rate.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.feedback_rate.data.dto.AppRateRequestDto

interface FeedbackRateWidgetApi {

    @POST("api/v1/feedback/app")
    suspend fun postAppFeedback(
        @Body body: AppRateRequestDto,
    ): BaseResponse
}

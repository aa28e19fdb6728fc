/*
 * Converts the string rent id to Int and posts the rating. A non-numeric id throws
 * NumberFormatException before any request is sent.
 */
package ru.belnolor.feedback_rate.data.interactor

import ru.belnolor.feedback_rate.data.api.FeedbackRateWidgetApi
import ru.belnolor.feedback_rate.data.dto.AppRateRequestDto

class FeedbackRateWidgetInteractor(private val api: FeedbackRateWidgetApi) {

    suspend fun sendAppRate(rentId: String, isPositive: Boolean) {
        api.postAppFeedback(AppRateRequestDto(rentId.toInt(), isPositive))
    }
}

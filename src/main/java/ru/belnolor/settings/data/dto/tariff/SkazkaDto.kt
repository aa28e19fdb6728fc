/*
 * Gson-mapped response extending BaseResponse with a message, a timer and a rating-goal payload.
 * Each JSON key that is absent leaves its field null.
 */
package ru.belnolor.settings.data.dto.tariff

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.dto.response.BaseResponse

data class SkazkaDto(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("timer")
    var timer: Long? = null,

    @SerializedName("payload")
    val payload: Payload? = null,

) : BaseResponse() {

    data class Payload(
        @SerializedName("ratingGoal")
        val ratingGoal: RatingGoalDto? = null
    )

}

/*
 * Error body for the quizRequired type label, naming the quiz to take along with its limit, type
 * and description; every field defaults to null, so a missing key leaves null.
 */
package ru.belnolor.confirmation_booking.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.TypedErrorDto
import ru.belnolor.quiz_api.data.dto.QuizErrorDescriptionDto

data class QuizRequiredErrorDto(
    @SerializedName("quizId")
    val quizId: Long? = null,
    @SerializedName("timeLimit")
    val timeLimit: Long? = null,
    @SerializedName("quizType")
    val quizType: String? = null,
    @SerializedName("description")
    val description: QuizErrorDescriptionDto? = null
) : TypedErrorDto()

/*
 * Error body for the quizBlock type label, holding an optional quiz error description that
 * defaults to null.
 */
package ru.belnolor.confirmation_booking.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.TypedErrorDto
import ru.belnolor.quiz_api.data.dto.QuizErrorDescriptionDto

data class QuizBlockedErrorDto(
    @SerializedName("description")
    val description: QuizErrorDescriptionDto? = null
) : TypedErrorDto()

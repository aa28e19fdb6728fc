/*
 * Gson-mapped error payload with title, body and time-left text, each nullable and null when the
 * JSON omits it.
 */
package ru.belnolor.quiz_api.data.dto

import com.google.gson.annotations.SerializedName

data class QuizErrorDescriptionDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("timeLeft") val timeLeft: String? = null
)

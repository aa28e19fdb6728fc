package ru.belnolor.quiz.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The answer to a sent quiz: its outcome, chosen by the payload's "type".
 */
data class QuizPayloadResponse(
	@SerializedName("payload") val payload: QuizResultDto
)

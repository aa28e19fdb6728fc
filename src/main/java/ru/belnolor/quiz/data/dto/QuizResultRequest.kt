/*
 * Request body for the quiz result POST, with each property sent under its serialized key.
 */
package ru.belnolor.quiz.data.dto

import com.google.gson.annotations.SerializedName

data class QuizResultRequest(
	@SerializedName("quizId") val quizId: Long,
	@SerializedName("elapsedTime") val elapsedTime: Long,
	@SerializedName("mistakesCount") val mistakesCount: Int,
	@SerializedName("correctAnswersCount") val correctAnswersCount: Int
)

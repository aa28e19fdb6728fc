/*
 * Retrofit contract for the quiz backend: one suspend POST that sends a finished quiz's counts and
 * returns the response envelope.
 */
package ru.belnolor.quiz.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.quiz.data.dto.QuizPayloadResponse
import ru.belnolor.quiz.data.dto.QuizResultRequest

interface QuizApi {
	@POST("api/v1/quiz/result")
	suspend fun postQuizResult(@Body quizResultRequest: QuizResultRequest): QuizPayloadResponse
}

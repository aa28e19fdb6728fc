/*
 * Repository that performs the network submission. It wraps the arguments in a request, awaits the
 * API and maps the response payload to a domain result. Exceptions from the call are not caught
 * and reach the caller.
 */
package ru.belnolor.quiz.data.repo

import ru.belnolor.quiz.data.api.QuizApi
import ru.belnolor.quiz.data.dto.QuizResultRequest
import ru.belnolor.quiz.data.mapper.QuizResultDtoToEntityMapper
import ru.belnolor.quiz.domain.repo.SendQuizResultRepo
import ru.belnolor.quiz_api.domain.entity.QuizResult

class SendQuizResultRepoImpl(
	private val api: QuizApi,
	private val mapper: QuizResultDtoToEntityMapper
) : SendQuizResultRepo {

	override suspend fun sendResult(
		quizId: Long,
		elapsedTime: Long,
		mistakeCount: Int,
		correctAnswersCount: Int
	): QuizResult {
		// Note the parameter name change: mistakeCount becomes the request's mistakesCount.
		val response = api.postQuizResult(
			QuizResultRequest(
				quizId = quizId,
				elapsedTime = elapsedTime,
				mistakesCount = mistakeCount,
				correctAnswersCount = correctAnswersCount
			)
		)
		return mapper.toEntity(response.payload)
	}
}

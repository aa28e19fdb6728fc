/*
 * Domain-facing entry point for submitting a quiz result. It passes the four values unchanged to
 * the repository and returns its QuizResult, adding no logic or error handling of its own.
 */
package ru.belnolor.quiz.data.interactor

import ru.belnolor.quiz.domain.interactor.SendQuizResultInteractor
import ru.belnolor.quiz.domain.repo.SendQuizResultRepo
import ru.belnolor.quiz_api.domain.entity.QuizResult

class SendQuizResultInteractorImpl(
	private val repo: SendQuizResultRepo
) : SendQuizResultInteractor {

	override suspend fun sendQuizResult(
		quizId: Long,
		elapsedTime: Long,
		mistakeCount: Int,
		correctAnswersCount: Int
	): QuizResult = repo.sendResult(
		quizId = quizId,
		elapsedTime = elapsedTime,
		mistakeCount = mistakeCount,
		correctAnswersCount = correctAnswersCount
	)
}

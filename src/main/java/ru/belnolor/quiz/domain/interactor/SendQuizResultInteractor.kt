/*
 * Submits a finished quiz's elapsed time and answer counts, and suspends until a QuizResult comes
 * back.
 */
package ru.belnolor.quiz.domain.interactor

import ru.belnolor.quiz_api.domain.entity.QuizResult

internal interface SendQuizResultInteractor {

    suspend fun sendQuizResult(
        quizId: Long,
        elapsedTime: Long,
        mistakeCount: Int,
        correctAnswersCount: Int
    ): QuizResult
}

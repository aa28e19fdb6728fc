/*
 * Contract for submitting a quiz's id, elapsed time, mistake count and correct-answer count,
 * returning the QuizResult.
 */
package ru.belnolor.quiz.domain.repo

import ru.belnolor.quiz_api.domain.entity.QuizResult

interface SendQuizResultRepo {
    suspend fun sendResult(
        quizId: Long,
        elapsedTime: Long,
        mistakeCount: Int,
        correctAnswersCount: Int,
    ): QuizResult
}

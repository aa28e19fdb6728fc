package ru.belnolor.quiz.domain.repo

/**
 * Reports one finished quiz with its time, mistakes and correct answers.
 */
interface SendQuizResultRepo {
    suspend fun sendResult(
        quizId: Long,
        elapsedTime: Long,
        mistakeCount: Int,
        correctAnswersCount: Int,
    )
}

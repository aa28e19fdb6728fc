package ru.belnolor.quiz.domain.interactor

internal interface SendQuizResultInteractor {

    suspend fun sendQuizResult(
        quizId: Long,
        elapsedTime: Long,
        mistakeCount: Int,
        correctAnswersCount: Int
    ): Result<Int>
}

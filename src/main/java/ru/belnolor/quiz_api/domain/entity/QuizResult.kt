/*
 * Closed set of quiz outcomes: Success and Warning carry a non-null result id, while Block and
 * Cancel pass null to the shared property.
 */
package ru.belnolor.quiz_api.domain.entity

sealed class QuizResult(
    open val quizResultId: Long?
) {
    data class Success(override val quizResultId: Long) : QuizResult(quizResultId)
    data class Warning(override val quizResultId: Long, val errorDescription: QuizErrorDescription) :
        QuizResult(quizResultId)

    data class Block(val errorDescription: QuizErrorDescription) : QuizResult(null)
    object Cancel : QuizResult(null)
}

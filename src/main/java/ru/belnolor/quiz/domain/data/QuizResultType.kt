/*
 * Pairs each quiz outcome kind with a fixed string code.
 */
package ru.belnolor.quiz.domain.data

internal enum class QuizResultType(val code: String) {

    SUCCESS("quizSuccess"),
    WARNING("quizWarning"),
    BLOCK("quizBlock")
}

/*
 * Number quiz check result: correct answer strings and a completion flag.
 */
package ru.belnolor.quiz.domain.data.number_task

data class CheckedNumberQuizResult(
    val correctAnswer: List<String>,
    val isCompleted: Boolean
)

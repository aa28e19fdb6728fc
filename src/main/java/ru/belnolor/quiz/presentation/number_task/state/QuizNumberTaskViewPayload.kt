/*
 * Raw number task data: whether numbers can be clicked, answer and number strings, answer and
 * mistake counters, and elapsed seconds.
 */
package ru.belnolor.quiz.presentation.number_task.state


data class QuizNumberTaskViewPayload(
    val isNumberClickable: Boolean = false,
    val correctAnswerList: List<String> = emptyList(),
    val numberList: List<String> = emptyList(),
    val answerCount: Int = 0,
    val incorrectAnswerCount: Int = 0,
    val elapsedTimeInSec: Long = 0L
)

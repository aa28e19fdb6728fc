package ru.belnolor.quiz.domain.data.number_task

/**
 * Carries the correct answers together with whether the task is finished.
 */
internal data class CheckedNumberQuizResult(
    val correctAnswer: List<NumberEntity>,
    val isCompleted: Boolean
)

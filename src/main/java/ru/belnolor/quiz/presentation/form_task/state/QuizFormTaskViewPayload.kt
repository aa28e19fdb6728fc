/*
 * Answer counters and elapsed time kept during one quiz attempt.
 */
package ru.belnolor.quiz.presentation.form_task.state

internal data class QuizFormTaskViewPayload(
    val answerCount: Int,
    val incorrectAnswerCount: Int,
    val elapsedTime: Long
)

package ru.belnolor.quiz.presentation.number_task.state

import ru.belnolor.quiz.presentation.number_task.data.NumberCorrectAnswerUiData
import ru.belnolor.quiz.presentation.number_task.data.NumberUiData

/**
 * Snapshot of the task screen; answerCount and incorrectAnswerCount are tracked separately.
 */
data class QuizNumberTaskViewPayload(
    val isNumberClickable: Boolean,
    val correctAnswerList: List<NumberCorrectAnswerUiData>,
    val numberList: List<NumberUiData>,
    val answerCount: Int,
    val incorrectAnswerCount: Int,
    val elapsedTimeInSec: Long
)

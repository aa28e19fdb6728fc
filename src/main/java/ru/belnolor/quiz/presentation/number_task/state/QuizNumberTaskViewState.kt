/*
 * What the number task screen shows: a loading flag, plus the number buttons and answer slots
 * already turned into list items.
 */
package ru.belnolor.quiz.presentation.number_task.state

import ru.belnolor.quiz.presentation.number_task.data.NumberCorrectAnswerUiData
import ru.belnolor.quiz.presentation.number_task.data.NumberUiData

data class QuizNumberTaskViewState(
    val isLoading: Boolean = false,
    val numbersUiDataList: List<NumberUiData> = emptyList(),
    val numberCorrectAnswerUiDataList: List<NumberCorrectAnswerUiData> = emptyList()
)

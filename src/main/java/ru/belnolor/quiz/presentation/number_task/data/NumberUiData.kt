package ru.belnolor.quiz.presentation.number_task.data

import ru.belnolor.quiz.domain.data.number_task.NumberStatus
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * One key of the number task's keypad and whether it was just answered right or wrong.
 */
data class NumberUiData(
    val number: String,
    val status: NumberStatus
) : UiData

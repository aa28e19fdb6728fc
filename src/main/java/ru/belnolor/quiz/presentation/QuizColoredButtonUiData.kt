/*
 * Row data for the colored dialog button, carrying its id, title and click payload.
 */
package ru.belnolor.quiz.presentation

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class QuizColoredButtonUiData(
    val id: String,
    val title: String,
    val clickData: ClickData,
) : UiData

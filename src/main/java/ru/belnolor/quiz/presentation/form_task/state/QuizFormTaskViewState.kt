/*
 * Loading flag and the displayed form items for the screen.
 */
package ru.belnolor.quiz.presentation.form_task.state

import ru.belnolor.quiz.presentation.form_task.data.FormUiData

internal data class QuizFormTaskViewState(
    val isLoading: Boolean,
    val formList: List<FormUiData>
)

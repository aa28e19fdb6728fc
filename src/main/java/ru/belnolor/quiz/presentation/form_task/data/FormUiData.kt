/*
 * Display state for one form option: drawable, colour, whether selected and whether it is correct.
 */
package ru.belnolor.quiz.presentation.form_task.data

import androidx.annotation.ColorInt
import ru.belnolor.util.android.utils.recycler.UiData

internal data class FormUiData(
    val drawableResId: Int,
    @ColorInt val color: Int,
    val isSelected: Boolean,
    val isCorrect: Boolean
) : UiData

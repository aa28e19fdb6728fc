/*
 * One form quiz item: drawable, packed ARGB color, and whether choosing it is correct.
 */
package ru.belnolor.quiz.domain.data.form_task

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class FormEntity(
    @DrawableRes val drawableResId: Int,
    @ColorInt val color: Int,
    val isCorrect: Boolean
)

/*
 * A list item pairing one answer slot's text with the drawable resource for its background.
 */
package ru.belnolor.quiz.presentation.number_task.data

import androidx.annotation.DrawableRes
import ru.belnolor.util.android.utils.recycler.UiData

data class NumberCorrectAnswerUiData(
    val text: String,
    @DrawableRes val backgroundResId: Int
) : UiData

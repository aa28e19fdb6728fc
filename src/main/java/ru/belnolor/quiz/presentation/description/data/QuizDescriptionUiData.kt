/*
 * Item types for the description screen list: an image with a placeholder flag, a bold text line
 * and a plain text line.
 */
package ru.belnolor.quiz.presentation.description.data

import ru.belnolor.util.android.utils.recycler.UiData

sealed class QuizDescriptionUiData : UiData {

    data class Image(val imageResId: Int, val showPlaceholder: Boolean) : QuizDescriptionUiData()

    data class BoldText(val text: String) : QuizDescriptionUiData()

    data class Text(val text: String) : QuizDescriptionUiData()
}

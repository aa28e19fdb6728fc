/*
 * Holds what a quiz intro screen shows: an image, bold and plain text, and a top space in pixels.
 * The Form subtype adds form details.
 */
package ru.belnolor.quiz.domain.data.description

import androidx.annotation.DrawableRes
import ru.belnolor.quiz.domain.data.FormQuizType

internal sealed class QuizDescriptionEntity(
    @DrawableRes open val imageResId: Int,
    open val boldText: String,
    open val text: String,
    open val topSpacePx: Int
) {

    /**
     * Form variant: formQuizType selects the layout, and showPlaceholder is set only for a retry.
     */
    data class Form(
        val formQuizType: FormQuizType,
        val showPlaceholder: Boolean,
        @DrawableRes override val imageResId: Int,
        override val boldText: String,
        override val text: String,
        override val topSpacePx: Int
    ) : QuizDescriptionEntity(imageResId, boldText, text, topSpacePx)

    /**
     * Number variant adds nothing to the shared fields.
     */
    data class Number(
        @DrawableRes override val imageResId: Int,
        override val boldText: String,
        override val text: String,
        override val topSpacePx: Int
    ) : QuizDescriptionEntity(imageResId, boldText, text, topSpacePx)
}

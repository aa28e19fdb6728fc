/*
 * Converts a domain FormEntity into its list display item.
 */
package ru.belnolor.quiz.presentation.form_task.mapper

import ru.belnolor.quiz.domain.data.form_task.FormEntity
import ru.belnolor.quiz.presentation.form_task.data.FormUiData

internal class FormEntityToUiDataMapper {

    /**
     * Every item starts unselected; drawable, colour and correctness come straight from the
     * entity.
     */
    fun map(entity: FormEntity) =
        FormUiData(
            drawableResId = entity.drawableResId,
            color = entity.color,
            isSelected = false,
            isCorrect = entity.isCorrect
        )
}

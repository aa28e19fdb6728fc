/*
 * Turns a quiz description entity into the fixed four-item list shown on the description screen: a
 * top spacer, the image, the bold text and the plain text, in that order.
 */
package ru.belnolor.quiz.presentation.description.mapper

import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.quiz.domain.data.description.QuizDescriptionEntity
import ru.belnolor.quiz.presentation.description.data.QuizDescriptionUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal class QuizDescriptionEntityToUiDataMapper {

    fun mapToUiData(entity: QuizDescriptionEntity): List<UiData> {
        // Only form quizzes may show a placeholder instead of the image
        val showPlaceholder = when (entity) {
            is QuizDescriptionEntity.Number -> false
            is QuizDescriptionEntity.Form -> entity.showPlaceholder
        }

        // The order here is the display order, and the spacer height comes from the entity in
        // pixels.
        return listOf(
            SpaceUiData(entity.topSpacePx),
            QuizDescriptionUiData.Image(entity.imageResId, showPlaceholder),
            QuizDescriptionUiData.BoldText(entity.boldText),
            QuizDescriptionUiData.Text(entity.text),
        )
    }
}

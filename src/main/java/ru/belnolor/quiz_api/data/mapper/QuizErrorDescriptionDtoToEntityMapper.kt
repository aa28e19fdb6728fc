/*
 * Turns a possibly null error payload and a dialog error type into a non-null domain error
 * description.
 */
package ru.belnolor.quiz_api.data.mapper

import ru.belnolor.quiz_api.data.dto.QuizErrorDescriptionDto
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

interface QuizErrorDescriptionDtoToEntityMapper {

    fun map(dto: QuizErrorDescriptionDto?, type: QuizDialogErrorType): QuizErrorDescription

}

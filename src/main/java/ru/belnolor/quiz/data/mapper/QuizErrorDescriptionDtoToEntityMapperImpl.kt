/*
 * Turns an optional error description from the server into the domain entity, tagged with the
 * dialog type the caller picks. A null dto still yields an entity, with every text field blank.
 */
package ru.belnolor.quiz.data.mapper

import ru.belnolor.quiz_api.data.dto.QuizErrorDescriptionDto
import ru.belnolor.quiz_api.data.mapper.QuizErrorDescriptionDtoToEntityMapper
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

class QuizErrorDescriptionDtoToEntityMapperImpl : QuizErrorDescriptionDtoToEntityMapper {

	override fun map(dto: QuizErrorDescriptionDto?, type: QuizDialogErrorType): QuizErrorDescription =
		dto?.let {
			// A present dto has a null title or body replaced by a blank string, while timeLeft is
			// copied as it is.
			QuizErrorDescription(
				title = it.title.orEmpty(),
				message = it.body.orEmpty(),
				type = type,
				timeLeft = it.timeLeft
			)
		} ?: QuizErrorDescription(
			title = "",
			message = "",
			type = type,
			timeLeft = ""
		)
}

/*
 * Converts the parsed result variant into the domain QuizResult. The error mapper supplies the
 * dialog text for block and warning, each tagged with its own dialog type.
 */
package ru.belnolor.quiz.data.mapper

import ru.belnolor.quiz.data.dto.QuizResultDto
import ru.belnolor.quiz_api.data.mapper.QuizErrorDescriptionDtoToEntityMapper
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.util.extensions.orZeroLong

class QuizResultDtoToEntityMapper(
	private val errorMapper: QuizErrorDescriptionDtoToEntityMapper
) {

	/**
	 * The when is an expression over a sealed class, so any new QuizResultDto subtype fails to
	 * compile here until it gets a branch.
	 */
	fun toEntity(quizPayloadResponse: QuizResultDto) =
		when (quizPayloadResponse) {
			is QuizResultDto.BlockResult -> {
				// Block is the only outcome that drops quizResultId.
				QuizResult.Block(errorMapper.map(quizPayloadResponse.description, type = QuizDialogErrorType.BLOCKED))
			}
			is QuizResultDto.WarningResult -> {
				// Warning keeps quizResultId, passed through orZeroLong, together with the mapped
				// description.
				QuizResult.Warning(
					quizResultId = quizPayloadResponse.quizResultId.orZeroLong(),
					errorDescription = errorMapper.map(
						quizPayloadResponse.description,
						type = QuizDialogErrorType.WARNING
					)
				)
			}
			is QuizResultDto.SuccessResult -> QuizResult.Success(quizResultId = quizPayloadResponse.quizResultId.orZeroLong())
		}
}

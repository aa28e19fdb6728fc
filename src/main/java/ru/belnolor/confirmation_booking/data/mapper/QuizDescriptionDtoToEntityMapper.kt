/*
 * Maps the quiz-required error payload to a QuizDescription, passing the id and time limit through
 * orZeroLong.
 */
package ru.belnolor.confirmation_booking.data.mapper

import ru.belnolor.confirmation_booking.data.dto.QuizRequiredErrorDto
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.util.extensions.orZeroLong

internal class QuizDescriptionDtoToEntityMapper {

    fun toQuizDescription(error: QuizRequiredErrorDto): QuizDescription {
        // The type match ignores case, so "numbers" or "Numbers" gives NUMBERS, while null or any
        // other value falls back to COLORED.
        return QuizDescription(
            id = error.quizId.orZeroLong(),
            type = when (error.quizType?.uppercase()) {
                "NUMBERS" -> QuizType.NUMBERS
                else -> QuizType.COLORED
            },
            timeLimit = error.timeLimit.orZeroLong(),
        )
    }

}

/*
 * Maps the quiz payloads of a booking response to domain exceptions. A blocked-quiz payload
 * becomes QuizBlockException, with its description mapped as the BLOCKED dialog type. A
 * required-quiz payload becomes QuizRequiredException, carrying a title, a message and a quiz
 * description. Any other payload yields null, so no exception is created here. accepts is not
 * overridden, so its behaviour comes from ErrorConverter.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.car.domain.exceptions.QuizBlockException
import ru.belnolor.car.domain.exceptions.QuizRequiredException
import ru.belnolor.confirmation_booking.data.dto.BookingResponse
import ru.belnolor.confirmation_booking.data.dto.QuizBlockedErrorDto
import ru.belnolor.confirmation_booking.data.dto.QuizRequiredErrorDto
import ru.belnolor.confirmation_booking.data.mapper.QuizDescriptionDtoToEntityMapper
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter
import ru.belnolor.quiz_api.data.mapper.QuizErrorDescriptionDtoToEntityMapper
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType

internal class BookingResponseErrorConverter(
    private val quizDescriptionMapper: QuizDescriptionDtoToEntityMapper,
    private val quizErrorDescriptionMapper: QuizErrorDescriptionDtoToEntityMapper
) : ErrorConverter<BookingResponse>() {

    override fun createError(response: BookingResponse): Throwable? =
        when (val payload = response.payload) {
            is QuizBlockedErrorDto -> {
                QuizBlockException(
                    quizErrorDescriptionMapper.map(
                        dto = payload.description,
                        type = QuizDialogErrorType.BLOCKED
                    )
                )
            }
            is QuizRequiredErrorDto -> QuizRequiredException(
                title = payload.description?.title.orEmpty(),
                message = payload.description?.body.orEmpty(),
                quizDescription = quizDescriptionMapper.toQuizDescription(payload)
            )
            else -> null
        }
}

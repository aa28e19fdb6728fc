/*
 * Turns HTTP 400 rating responses into typed errors for the error-conversion pipeline. accepts
 * selects responses by code, then createError reads the payload: a non-empty placeholder gives
 * RatingPendingException, a header or modules gives the ModularErrorDto result from
 * typedErrorDtoMapper, and anything else gives null.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.common.data.dto.error.ModularErrorDto
import ru.belnolor.common.data.mapper.TypedErrorDtoMapper
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.rating.data.dto.RatingResponseDto
import ru.belnolor.rating.domain.exceptions.RatingPendingException

internal class OldRatingDetailsResponseErrorConverter(
    private val typedErrorDtoMapper: TypedErrorDtoMapper
) : ErrorConverterProcessor.ErrorConverter<RatingResponseDto>() {

    override fun createError(response: RatingResponseDto): Throwable? {
        val payload = response.payload

        return when {
            // Placeholder wins over header and modules; this non-empty check is what makes the two
            // non-null assertions below hold.
            payload?.placeholder.orEmpty().isNotEmpty() -> {
                RatingPendingException(
                    placeholder = payload!!.placeholder!!,
                )
            }
            // Either condition implies payload is non-null, so it is used below without safe
            // calls; buttons may still be null.
            payload?.header != null || payload?.modules != null -> {
                val typedError = ModularErrorDto(
                    header = payload.header,
                    modules = payload.modules,
                    buttons = payload.buttons,
                )
                typedErrorDtoMapper.map(typedError)
            }
            else -> null
        }
    }

    override fun accepts(response: RatingResponseDto): Boolean {
        return response.code == 400
    }

    private companion object
}

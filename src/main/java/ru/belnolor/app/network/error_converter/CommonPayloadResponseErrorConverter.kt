/*
 * Hands modular payload errors to TypedErrorDtoMapper and lets it produce the exception. accepts
 * claims only payloads that are ModularErrorDto.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.common.data.dto.error.ModularErrorDto
import ru.belnolor.common.data.dto.error.RestrictionsErrorDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.data.mapper.TypedErrorDtoMapper
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter
import ru.belnolor.restrictions.data.dto.RestrictionListResponse

internal class CommonPayloadResponseErrorConverter(
    private val typedErrorDtoMapper: TypedErrorDtoMapper
) : ErrorConverter<PayloadErrorResponse>() {

    override fun createError(response: PayloadErrorResponse): Throwable? {
        return response.payload?.let(typedErrorDtoMapper::toThrowable)
    }

    override fun accepts(response: PayloadErrorResponse): Boolean {
        // A restriction list response with a restrictions payload is refused here, even if that
        // payload is also a ModularErrorDto. That leaves it to other handling.
        if (response is RestrictionListResponse && response.payload is RestrictionsErrorDto) {
            return false
        }
        return response.payload is ModularErrorDto
    }
}

/*
 * Converts a restriction-list response whose payload is a restrictions error into a
 * RestrictionListException. Each restriction item is mapped through the modular error mapper, and
 * responses with any other payload yield no error.
 */
package ru.belnolor.app.network.error_converter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.dto.error.RestrictionsErrorDto
import ru.belnolor.components.data.mapper.ModularErrorDtoMapper
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.restrictions.data.dto.RestrictionListResponse
import ru.belnolor.restrictions.data.exception.RestrictionListException

@StabilityInferred(parameters = 0)
class RestrictionsResponseErrorConverter(
    private val modularErrorDtoMapper: ModularErrorDtoMapper,
) : ErrorConverterProcessor.ErrorConverter<RestrictionListResponse>() {

    override fun createError(response: RestrictionListResponse): Throwable? {
        // A null restrictions block or items list becomes an empty list, so the exception can
        // carry zero restrictions; a payload of another type returns null early.
        val restrictions = (response.payload as? RestrictionsErrorDto ?: return null)
            .restrictions
            ?.items
            .orEmpty()
            .map { restrictionDto -> modularErrorDtoMapper.map(restrictionDto) }
        return RestrictionListException(restrictions)
    }
}

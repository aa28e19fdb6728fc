/*
 * Implements TypedErrorDtoMapper by turning a typed error DTO into a throwable. A ModularErrorDto
 * is converted by ModularErrorDtoMapper and wrapped in a ModularErrorException.
 */
package ru.belnolor.components.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.dto.TypedErrorDto
import ru.belnolor.common.data.dto.error.ModularErrorDto
import ru.belnolor.common.data.mapper.TypedErrorDtoMapper
import ru.belnolor.common.domain.exceptions.ModularErrorException

@StabilityInferred(parameters = 0)
class TypedErrorDtoMapperImpl(
    private val modularErrorDtoMapper: ModularErrorDtoMapper,
) : TypedErrorDtoMapper {

    override fun toThrowable(error: TypedErrorDto): Throwable? {
        // Only ModularErrorDto is recognised; every other TypedErrorDto returns null, so callers
        // must handle a missing throwable.
        return when (error) {
            is ModularErrorDto -> ModularErrorException(
                modularError = modularErrorDtoMapper.map(dto = error),
            )

            else -> null
        }
    }
}

package ru.belnolor.common.data.mapper

import ru.belnolor.common.data.dto.TypedErrorDto

/**
 * Turns a typed error from the server into the exception the app handles, or null when the type
 * has no exception.
 */
interface TypedErrorDtoMapper {

    fun toThrowable(error: TypedErrorDto): Throwable?
}

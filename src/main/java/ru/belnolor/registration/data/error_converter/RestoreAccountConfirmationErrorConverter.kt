/*
 * Turns a restore-account confirmation response with errorCode 400 into an error. accepts selects
 * those responses, and createError hands the response to RestoreAccountErrorDtoMapper's
 * too-many-attempts mapping.
 */
package ru.belnolor.registration.data.error_converter

import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.registration.data.dto.RestoreAccountConfirmationResponse
import ru.belnolor.registration.data.mapper.RestoreAccountErrorDtoMapper

internal class RestoreAccountConfirmationErrorConverter(
    private val errorDtoMapper: RestoreAccountErrorDtoMapper
) : ErrorConverterProcessor.ErrorConverter<RestoreAccountConfirmationResponse>() {

    override fun createError(response: RestoreAccountConfirmationResponse): Throwable? =
        errorDtoMapper.mapToTooManyAttemptsError(response)

    /**
     * Only exactly 400 matches; every other code, including other 4xx values, is not accepted
     * here.
     */
    override fun accepts(response: RestoreAccountConfirmationResponse): Boolean =
        response.errorCode == 400
}

/*
 * Turns a restore-account document response with errorCode 400 into an error. accepts selects
 * those responses, and createError delegates to the mapper's too-many-attempts mapping.
 */
package ru.belnolor.registration.data.error_converter

import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.registration.data.dto.RestoreAccountDocumentResponse
import ru.belnolor.registration.data.mapper.RestoreAccountErrorDtoMapper

internal class RestoreAccountDocumentErrorConverter(
    private val errorDtoMapper: RestoreAccountErrorDtoMapper
) : ErrorConverterProcessor.ErrorConverter<RestoreAccountDocumentResponse>() {

    override fun createError(response: RestoreAccountDocumentResponse): Throwable? =
        errorDtoMapper.mapToTooManyAttemptsError(response)

    /**
     * Only exactly 400 matches; any other code is not accepted here.
     */
    override fun accepts(response: RestoreAccountDocumentResponse): Boolean =
        response.errorCode == 400
}

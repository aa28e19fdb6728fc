/*
 * Turns the validation block of a document-upload response into a PhotoValidationException,
 * flagging it as blocking when the status mentions a blocking error.
 */
package ru.belnolor.app.network.error_converter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.documents_registration.data.dto.UploadDocumentsResponse
import ru.belnolor.documents_registration_api.exception.PhotoValidationException
import ru.belnolor.network.converters.ErrorConverterProcessor

@StabilityInferred(parameters = 8)
class UploadDocumentResponseErrorConverter : ErrorConverterProcessor.ErrorConverter<UploadDocumentsResponse>() {

    override fun createError(response: UploadDocumentsResponse): Throwable? {
        val validation = response.validation
        // A null status becomes an empty string and so gives false. The match is a
        // case-insensitive substring test, so a status such as "BlockingError_photo" also counts.
        val isBlockingError = validation?.status.orEmpty().contains("blockingError", ignoreCase = true)
        // Without a validation block no error is produced; a missing message or identifier becomes
        // an empty string.
        return validation?.let {
            PhotoValidationException(
                message = it.message.orEmpty(),
                identifier = it.identifier.orEmpty(),
                isBlockingError = isBlockingError,
            )
        }
    }
}

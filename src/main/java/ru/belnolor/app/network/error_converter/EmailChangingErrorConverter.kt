/*
 * Converts a 400 email change response into an email error chosen by the error's type string. The
 * type tooManyAttempts gives EmailTooManyAttemptsError, with the first error message and the
 * remaining seconds. The type validation gives EmailValidationError, with the error text. A
 * missing error object or any other type yields null.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.email_confirmation.domain.exception.EmailTooManyAttemptsError
import ru.belnolor.email_confirmation.domain.exception.EmailValidationError
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter
import ru.belnolor.settings.data.dto.email.ChangeEmailResponse
import ru.belnolor.util.extensions.orZeroInt

internal class EmailChangingErrorConverter : ErrorConverter<ChangeEmailResponse>() {

    override fun createError(response: ChangeEmailResponse): Throwable? {
        val emailChangingError = response.error ?: return null

        return when (emailChangingError.type) {
            "tooManyAttempts" -> {
                EmailTooManyAttemptsError(
                    description = response.errorMessages?.firstOrNull().orEmpty(),
                    remainingSeconds = emailChangingError.remainingSeconds.orZeroInt()
                )
            }
            "validation" -> {
                EmailValidationError(text = emailChangingError.text.orEmpty())
            }
            else -> null
        }
    }

    override fun accepts(response: ChangeEmailResponse): Boolean {
        return response.errorCode == 400
    }

    private companion object
}

package ru.belnolor.email_confirmation.domain.exception

/**
 * The server did not accept the address; text says why and is shown under the input.
 */
class EmailValidationError(
    val text: String,
) : EmailConfirmationError() {

    override val message: String
        get() = text
}

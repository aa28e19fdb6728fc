package ru.belnolor.email_confirmation.domain.exception

/**
 * The server refuses more confirmation attempts for now: description is its text, remainingSeconds
 * the wait before the next attempt.
 */
class EmailTooManyAttemptsError(
    val description: String,
    val remainingSeconds: Int,
) : EmailConfirmationError() {

    override val message: String
        get() = description
}

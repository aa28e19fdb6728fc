/*
 * Holds the register link; withRegisterLink returns a new instance and leaves the original
 * unchanged.
 */
package ru.belnolor.b2b.presentation.registration

internal data class RegisterToB2bViewPayload(
    val registerLink: String?,
) {
    fun withRegisterLink(registerLink: String?) = RegisterToB2bViewPayload(
        registerLink = registerLink,
    )
}

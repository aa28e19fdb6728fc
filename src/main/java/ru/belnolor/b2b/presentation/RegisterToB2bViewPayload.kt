/*
 * Carries the registration link for the view, which may be absent.
 */
package ru.belnolor.b2b.presentation

data class RegisterToB2bViewPayload(
        val registerLink: String?,
)

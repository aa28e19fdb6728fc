/*
 * Pairs the stored email with the user's typed value; isModified is true whenever the two differ.
 */
package ru.belnolor.email_confirmation.presentation

internal data class EmailConfirmationViewPayload(
    val currentEmail: String = "",
    val userInputValue: String = "",
    val isEditingStarted: Boolean = false,
) {
    val isModified: Boolean
        get() = currentEmail != userInputValue
}

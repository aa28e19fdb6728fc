package ru.belnolor.settings.presentation.email

/**
 * The e-mail as typed now (trimmed); it starts as the profile's current address.
 */
internal data class EmailViewPayload(val text: String)

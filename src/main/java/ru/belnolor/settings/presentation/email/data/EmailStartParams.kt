package ru.belnolor.settings.presentation.email.data

import java.io.Serializable

/**
 * Opens the e-mail editor of settings with the address the profile holds now.
 */
data class EmailStartParams(val email: String) : Serializable

/*
 * Route argument for the confirmation screen, serializable for navigation.
 */
package ru.belnolor.registration.navigation.account_restore

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmationScreenData(
    val documentNumber : String,
)

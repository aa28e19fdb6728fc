package ru.belnolor.email_confirmation_api

import java.io.Serializable

/**
 * Opens the e-mail confirmation screen: NEED_CONFIRMATION asks the user to confirm the address,
 * CONFIRMED shows that it is confirmed already.
 */
data class EmailConfirmationStartParams(
    val state: State,
) : Serializable {

    enum class State {
        NEED_CONFIRMATION,
        CONFIRMED,
    }
}

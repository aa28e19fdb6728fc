package ru.belnolor.helpdesk.presentation.success

import java.io.Serializable

/**
 * The title of the success dialog shown after a request is sent.
 */
data class HelpdeskSuccessStartParams(
    val title: String,
) : Serializable

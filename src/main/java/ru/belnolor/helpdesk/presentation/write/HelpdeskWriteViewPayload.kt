package ru.belnolor.helpdesk.presentation.write

import java.io.File

/**
 * The files attached to the form; the view model keeps them in its saved state as well.
 */
data class HelpdeskWriteViewPayload(
    val attachments: List<File>,
)

package ru.belnolor.camera_helpdesk.navigation

import java.io.Serializable

/**
 * Starts the helpdesk camera flow with the number of photos the ticket takes.
 */
data class HelpdeskFlowCameraStartParams(
    val maxPhotosCount: Int,
) : Serializable

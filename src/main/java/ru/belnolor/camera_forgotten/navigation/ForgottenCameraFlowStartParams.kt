package ru.belnolor.camera_forgotten.navigation

import java.io.Serializable

/**
 * Starts the forgotten-things camera flow: how many photos may be taken, whether the camera shows
 * its title, and whether the caller waits for the photos as a result.
 */
data class ForgottenCameraFlowStartParams(
    val maxPhotos: Int,
    val showTitle: Boolean = true,
    val waitResult: Boolean = true,
) : Serializable

/*
 * Holds the view model's internal, non-rendered state. Every change replaces it with a copy made
 * under a lock, and commands and the view state are derived from it.
 */
package ru.belnolor.camera_registration.presentation.take_picture

import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens

internal data class CameraRegistrationTakePictureViewPayload(
    val torchMode: DeliCameraXFlash,
    val masks: List<CameraRegistrationStartParams.Mask>,
    val currentMask: CameraRegistrationStartParams.Mask?,
    val currentLens: DeliCameraXLens,
    val photoInProgress: Boolean
)

/*
 * Outcome of camera registration: a photo, a cancel, or a request to restart the flow.
 */
package ru.belnolor.camera_registration.domain.entity

sealed class CameraRegistrationResult {
    data class Success(val photo: CameraRegistrationPhoto) : CameraRegistrationResult()
    object Cancel : CameraRegistrationResult()
    object RestartFlow : CameraRegistrationResult()
}

/*
 * Holds one registration photo: its file path and analytic mask id.
 */
package ru.belnolor.camera_registration.domain.entity

data class CameraRegistrationPhoto(
    val filePath: String,
    val analyticMaskId: String
)

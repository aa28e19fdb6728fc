/*
 * Camera permission result; only Allowed carries the photo-limit flag.
 */
package ru.belnolor.camera.presentation.data

sealed class CameraAllowState {

    object Denied : CameraAllowState()
    data class Allowed(
        val isMaxPhotoCountReached: Boolean
    ) : CameraAllowState()
}

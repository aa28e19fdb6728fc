/*
 * Two-state choice of whether the camera shutter sound is on.
 */
package ru.belnolor.deli_camera_x.domain

sealed class DeliCameraXShutterSound {
    data object Off : DeliCameraXShutterSound()
    data object On : DeliCameraXShutterSound()
}

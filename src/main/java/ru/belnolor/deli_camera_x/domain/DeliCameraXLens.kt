/*
 * Closed choice between the back and front camera lens.
 */
package ru.belnolor.deli_camera_x.domain

sealed class DeliCameraXLens {
    data object Back : DeliCameraXLens()
    data object Front : DeliCameraXLens()
}

/*
 * Closed set of flash modes a caller can pick: Auto, Off, On and Torch.
 */
package ru.belnolor.deli_camera_x.domain

sealed class DeliCameraXFlash {
    data object Auto : DeliCameraXFlash()
    data object Off : DeliCameraXFlash()
    data object On : DeliCameraXFlash()
    data object Torch : DeliCameraXFlash()
}

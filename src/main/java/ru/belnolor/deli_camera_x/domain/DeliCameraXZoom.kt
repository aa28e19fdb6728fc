/*
 * Closed set of zoom levels: Default is fixed at 1.0, while Maximum and WideAngle carry their own
 * value.
 */
package ru.belnolor.deli_camera_x.domain

sealed class DeliCameraXZoom(open val value: Float) {
    data class Maximum(override val value: Float) : DeliCameraXZoom(value)
    data object Default : DeliCameraXZoom(1.0f)
    data class WideAngle(override val value: Float) : DeliCameraXZoom(value)
}

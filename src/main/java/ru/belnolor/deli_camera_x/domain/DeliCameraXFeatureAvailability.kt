/*
 * Closed set of camera features whose availability can be reported: both lenses, torch and wide
 * angle.
 */
package ru.belnolor.deli_camera_x.domain

sealed class DeliCameraXFeatureAvailability {
    data object Back : DeliCameraXFeatureAvailability()
    data object Front : DeliCameraXFeatureAvailability()
    data object Torch : DeliCameraXFeatureAvailability()
    data object WideAngle : DeliCameraXFeatureAvailability()
}

/*
 * Pairs a camera feature kind with whether it is available.
 */
package ru.belnolor.deli_camera_x.domain

data class DeliCameraXFeature(
    val availability: DeliCameraXFeatureAvailability,
    val isAvailable: Boolean
)

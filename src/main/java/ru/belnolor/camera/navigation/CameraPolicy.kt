/*
 * Serializable rule for photos: either a required count, or photos are optional.
 */
package ru.belnolor.camera.navigation

import java.io.Serializable

sealed class CameraPolicy : Serializable {

    data class Mandatory(
        val requiredPhotos: Int
    ) : CameraPolicy()

    object Optional : CameraPolicy()

}

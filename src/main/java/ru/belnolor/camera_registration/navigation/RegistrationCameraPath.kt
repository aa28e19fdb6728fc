/*
 * Every destination the camera router handles. The objects carry no data. Root and PhotoTake carry
 * start params, PhotoTake also decides whether its screen joins the back stack, and PhotoReview
 * carries review params.
 */
package ru.belnolor.camera_registration.navigation

import ru.belnolor.camera_registration.navigation.params.CameraRegistrationReviewStartParams
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams

sealed class RegistrationCameraPath {
    object Up : RegistrationCameraPath()
    object Finish : RegistrationCameraPath()
    data class Root(val params: CameraRegistrationStartParams) : RegistrationCameraPath()
    data class PhotoTake(val params: CameraRegistrationStartParams, val addToStack: Boolean) : RegistrationCameraPath()
    data class PhotoReview(val params: CameraRegistrationReviewStartParams) : RegistrationCameraPath()
    object AccountMergeDuplicates: RegistrationCameraPath()
    object Deny : RegistrationCameraPath()
    object Main : RegistrationCameraPath()
}

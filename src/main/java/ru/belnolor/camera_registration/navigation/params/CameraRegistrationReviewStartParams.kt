package ru.belnolor.camera_registration.navigation.params

import java.io.Serializable

/**
 * What the review screen shows and sends: the photo just taken, the id of the document it is for
 * and the analytics id of the mask it was taken with.
 */
data class CameraRegistrationReviewStartParams(
    val filePath: String,
    val documentType: String,
    val analyticMaskId: String,
) : Serializable

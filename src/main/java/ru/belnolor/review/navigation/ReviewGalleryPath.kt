/*
 * Destinations the gallery screen can request: leaving, opening the camera with start params, or
 * going to a problem path.
 */
package ru.belnolor.review.navigation

import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.review_problems.navigation.ReviewProblemsPath

sealed class ReviewGalleryPath {

    object Exit : ReviewGalleryPath()

    data class Camera(val params: ReviewFlowCameraStartParams) : ReviewGalleryPath()

    data class Problem(val path: ReviewProblemsPath) : ReviewGalleryPath()

}

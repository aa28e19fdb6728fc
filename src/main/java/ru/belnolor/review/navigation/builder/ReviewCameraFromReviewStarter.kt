/*
 * Contract for opening the review-flow camera, given a Context and camera start parameters.
 */
package ru.belnolor.review.navigation.builder

import android.content.Context
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams

interface ReviewCameraFromReviewStarter {
    fun openCamera(
        context: Context,
        params: ReviewFlowCameraStartParams,
    )
}

/*
 * Contract the problems screen calls to open the camera with the given start parameters.
 */
package ru.belnolor.review_problems.navigation.starter

import android.content.Context
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams

interface ReviewCameraFromProblemsStarter {

    fun openCamera(context: Context, params: ReviewFlowCameraStartParams)

}

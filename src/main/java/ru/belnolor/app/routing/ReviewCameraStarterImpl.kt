/*
 * Starts ReviewCameraHostActivity with the review-flow camera parameters supplied by the caller,
 * passing them straight into the activity's intent factory.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.camera_review.ui.ReviewCameraHostActivity

class ReviewCameraStarterImpl : ReviewCameraStarter {

    override fun openCamera(context: Context, params: ReviewFlowCameraStartParams) {
        context.startActivity(ReviewCameraHostActivity.createIntent(context, params))
    }
}

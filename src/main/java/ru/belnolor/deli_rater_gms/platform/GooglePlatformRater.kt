/*
 * Runs the Google Play in-app review. A ReviewManager is created from the activity, a ReviewInfo
 * is requested, and when it arrives the review flow is launched on the same activity. Each stage
 * attaches both a complete listener and a failure listener to the returned Task. The companion
 * helpers turn those outcomes into onComplete or onFailure calls.
 */
package ru.belnolor.deli_rater_gms.platform

import android.app.Activity

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import ru.belnolor.deli_rater.platform.PlatformRater

class GooglePlatformRater : PlatformRater {

    override fun startRate(parent: Activity, onComplete: () -> Unit, onFailure: (Exception?) -> Unit) {
        val manager = ReviewManagerFactory.create(parent)
        val requestFlow = manager.requestReviewFlow()
        requestFlow.addOnCompleteListener { request ->
            onReviewInfoReady(onFailure, parent, manager, onComplete, request)
        }
        // This failure listener reports a failed request; the complete listener only reports a
        // cancelled one, so onFailure is called once.
        requestFlow.addOnFailureListener {
            onReviewRequestFailure(onFailure, it)
        }
    }

    private companion object {

        /**
         * Called for every outcome of the request; a failed request is left to the failure
         * listener.
         */
        private fun onReviewInfoReady(
            onFailure: (Exception?) -> Unit,
            activity: Activity,
            manager: ReviewManager,
            onComplete: () -> Unit,
            task: Task<ReviewInfo>
        ) {
            if (task.isSuccessful) {
                val reviewInfo = task.result
                if (reviewInfo != null) {
                    // The review info can arrive after the user has left, so launching on a
                    // finishing activity is refused and reported as a failure instead.
                    if (activity.isFinishing) {
                        val exception = IllegalStateException("$activity was closed")
                        onFailure(exception)
                        return
                    }
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener { response ->
                        onReviewFlowFinished(onComplete, response)
                    }
                    // Failures of the launched flow go to onFailure, while success is reported
                    // only by the complete listener above.
                    val appliedFailure = flow.addOnFailureListener {
                        onReviewLaunchFailure(onFailure, it)
                    }
                    if (appliedFailure != null) return // do nothing, need wait success callback
                }
                val exception = NullPointerException("ReviewInfo must not be null")
                onFailure(exception)
            } else if (task.isCanceled) {
                // The task's exception is passed on as is and may be null, which is why the
                // callback takes Exception?.
                onFailure(task.exception)
            }
        }

        private fun onReviewFlowFinished(onComplete: () -> Unit, response: Task<Void>) {
            // onComplete runs when the launched flow ends successfully, whether or not a review
            // was left.
            if (response.isSuccessful) onComplete()
        }

        private fun onReviewLaunchFailure(onFailure: (Exception?) -> Unit, error: Exception) {
            onFailure(error)
        }

        private fun onReviewRequestFailure(onFailure: (Exception?) -> Unit, error: Exception) {
            onFailure(error)
        }
    }
}

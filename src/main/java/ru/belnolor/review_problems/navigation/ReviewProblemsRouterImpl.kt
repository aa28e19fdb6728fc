/*
 * Routes problems-screen paths to feature starters. The camera and comment screens need the
 * current activity as their context, while URLs go to the web view router without one. When no
 * activity is current, camera and comment navigation is skipped without any signal.
 */
package ru.belnolor.review_problems.navigation

import android.content.Context
import ru.belnolor.review_problems.navigation.starter.ReviewCameraFromProblemsStarter
import ru.belnolor.review_problems.navigation.starter.ReviewCommentFromProblemsStarter
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

internal class ReviewProblemsRouterImpl(
    private val activityManager: ActivityManager,
    private val cameraFromProblemsStarter: ReviewCameraFromProblemsStarter,
    private val reviewCommentFromProblemsStarter: ReviewCommentFromProblemsStarter,
    private val webViewFeatureRouter: DeliWebViewFeatureRouter
) : ReviewProblemsRouter {

    /**
     * Read on every access, so the activity current at navigation time is used rather than one
     * captured at construction.
     */
    private val currentContext: Context?
        get() = activityManager.currentActivity

    override fun navigate(path: ReviewProblemsPath) {
        when (path) {
            is ReviewProblemsPath.Camera -> {
                currentContext?.let {
                    cameraFromProblemsStarter.openCamera(it, path.params)
                }
            }

            is ReviewProblemsPath.Comment -> {
                currentContext?.let {
                    reviewCommentFromProblemsStarter.startComment(it, path.params)
                }
            }
            is ReviewProblemsPath.Url -> {
                // No context is needed here, because the web view router takes only the start
                // params.
                webViewFeatureRouter.open(path.params)
            }
        }
    }

}

/*
 * Performs gallery navigation for a parent fragment. Exit removes the parent itself, a problem
 * path goes to the problems router, and a camera path asks the camera starter to open the camera
 * using the parent's context.
 */
package ru.belnolor.review.navigation

import androidx.fragment.app.Fragment

import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.review.navigation.builder.ReviewCameraFromReviewStarter
import ru.belnolor.review_problems.navigation.ReviewProblemsRouter

class ReviewGalleryRouterImpl(
    private val parent: Fragment,
    private val reviewProblemsRouter: ReviewProblemsRouter,
    private val cameraFromReviewStarter: ReviewCameraFromReviewStarter,
) : ReviewGalleryRouter {

    override fun accept(path: ReviewGalleryPath) {
        when (path) {
            // Removes the parent fragment rather than popping a child, so the whole gallery screen
            // closes.
            ReviewGalleryPath.Exit -> parent.removeFragmentSafely()
            is ReviewGalleryPath.Problem -> reviewProblemsRouter.navigate(path.path)
            is ReviewGalleryPath.Camera -> cameraFromReviewStarter.openCamera(parent.requireContext(), path.params)
        }
    }
}

/*
 * Turns each ReviewPath into a concrete action for the review screen: leaving or closing, swapping
 * child fragments in one container, launching the camera or stories, and handing problem and
 * gallery-preview paths to their own router or starter. Screens that stay inside the review flow
 * go into the parent's child fragment manager under containerId, so each one replaces the previous
 * one there. Context and child manager are fetched only when a branch runs, so paths that need
 * neither never touch requireContext, which throws when the parent is detached.
 */
package ru.belnolor.review.navigation

import android.content.Context
import android.content.Intent
import android.provider.MediaStore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.kyc.ui.KycFragment
import ru.belnolor.review.navigation.builder.ReviewDamagesFromReviewBuilder
import ru.belnolor.review.navigation.starter.StoriesFromReviewStarter
import ru.belnolor.review.ui.gallery.ReviewGalleryFragment
import ru.belnolor.review_problems.navigation.ReviewProblemsRouter
import ru.belnolor.util.android.extensions.popFragment
import ru.belnolor.util.android.extensions.replaceFragment

class ReviewRouterImpl(
    private val parent: Fragment,
    private val containerId: Int,
    private val problemsRouter: ReviewProblemsRouter,
    private val storiesFromReviewStarter: StoriesFromReviewStarter,
    private val reviewDamagesFromReviewBuilder: ReviewDamagesFromReviewBuilder,
    private val galleryStarter: GalleryStarter,
) : ReviewRouter {

    // Resolved on each use, only by the branches that need them
    private val context: Context
        get() = parent.requireContext()

    /**
     * Child manager of the parent, so popping and replacing affect only fragments nested under the
     * review screen.
     */
    private val childManager: FragmentManager
        get() = parent.childFragmentManager

    override fun accept(path: ReviewPath) {
        when (path) {
            // Exit removes the review fragment itself, while Up below only pops the top child of
            // the container.
            ReviewPath.Exit -> parent.removeFragmentSafely()
            ReviewPath.Up -> childManager.popFragment(containerId)
            // If the parent has no activity at this moment, nothing happens and the path is
            // dropped.
            ReviewPath.CloseApp -> parent.activity?.finish()

            ReviewPath.SystemCamera -> {
                // Implicit still-image intent with no result requested, so nothing captured comes
                // back here; if no app can handle it, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA))
            }
            is ReviewPath.Gallery -> {
                childManager.replaceFragment(containerId, ReviewGalleryFragment.newInstance(path.params))
            }
            is ReviewPath.Damages -> {
                // Unlike the other fragment paths, this fragment comes from an injected builder
                // instead of a static factory on the fragment class.
                val fragment = reviewDamagesFromReviewBuilder.buildReviewDamagesFragment(path.params)
                childManager.replaceFragment(containerId, fragment)
            }
            is ReviewPath.Liveness -> {
                childManager.replaceFragment(containerId, KycFragment.createFragment(path.params))
            }
            is ReviewPath.Problem -> problemsRouter.navigate(path.path)
            is ReviewPath.InAppStories -> {
                // The named arguments stay in their own positions, which is what lets the trailing
                // null be passed positionally after them.
                storiesFromReviewStarter.startStories(
                    context = context,
                    feed = path.feed,
                    showAddToFavorite = path.showAddToFavorite,
                    null,
                )
            }
            is ReviewPath.GalleryPreviews -> galleryStarter.start(path.params)
        }
    }
}

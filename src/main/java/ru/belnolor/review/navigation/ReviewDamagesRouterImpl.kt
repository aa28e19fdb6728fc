/*
 * Carries out navigation for the damages screen inside a parent fragment. A gallery path puts a
 * new gallery fragment, built from the path's params, into the container. A problem path is handed
 * on to the problems router.
 */
package ru.belnolor.review.navigation

import androidx.fragment.app.Fragment

import ru.belnolor.review.ui.gallery.ReviewGalleryFragment
import ru.belnolor.review_problems.navigation.ReviewProblemsRouter
import ru.belnolor.util.android.extensions.replaceFragment

class ReviewDamagesRouterImpl(
    private val parent: Fragment,
    private val containerId: Int,
    private val problemsRouter: ReviewProblemsRouter,
) : ReviewDamagesRouter {

    override fun accept(path: ReviewDamagesPath) {
        when (path) {
            is ReviewDamagesPath.Gallery -> {
                // Uses the parent's child fragment manager, so the gallery is nested inside the
                // parent's container rather than added at activity level.
                parent.childFragmentManager.replaceFragment(
                    containerId, ReviewGalleryFragment.newInstance(path.params)
                )
            }
            is ReviewDamagesPath.Problem -> problemsRouter.navigate(path.path)
        }
    }
}

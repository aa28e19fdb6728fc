package ru.belnolor.review.navigation

import ru.belnolor.review.navigation.params.ReviewGalleryStartParams
import ru.belnolor.review_problems.navigation.ReviewProblemsPath

/**
 * Where the damages screen leads: the gallery of a known damage, or a problem's own path.
 */
sealed class ReviewDamagesPath {

    data class Gallery(val params: ReviewGalleryStartParams) : ReviewDamagesPath()

    data class Problem(val path: ReviewProblemsPath) : ReviewDamagesPath()
}

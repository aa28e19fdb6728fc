/*
 * Every destination the main review screen can route to: exits and up navigation, nested screens
 * with their own start params, external flows, and delegated problem paths.
 */
package ru.belnolor.review.navigation

import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.navigation.params.ReviewGalleryStartParams
import ru.belnolor.review_problems.navigation.ReviewProblemsPath

sealed class ReviewPath {

    object Exit : ReviewPath()

    /**
     * Unlike Exit, which removes the whole review fragment, Up only pops the top child in the
     * container.
     */
    object Up : ReviewPath()

    object CloseApp : ReviewPath()

    /**
     * Gallery and Damages carry the start params for the screen they open.
     */
    data class Gallery(val params: ReviewGalleryStartParams) : ReviewPath()

    data class Damages(val params: ReviewDamagesStartParams) : ReviewPath()

    data class Liveness(val params: KycStartParams) : ReviewPath()

    data class GalleryPreviews(val params: GalleryStartParams) : ReviewPath()

    /**
     * Takes no params and opens the device's still-image camera app.
     */
    object SystemCamera : ReviewPath()

    /**
     * feed names the stories feed, and showAddToFavorite is passed straight through to the stories
     * starter.
     */
    data class InAppStories(val feed: String, val showAddToFavorite: Boolean) : ReviewPath()

    data class Problem(val path: ReviewProblemsPath) : ReviewPath()

}

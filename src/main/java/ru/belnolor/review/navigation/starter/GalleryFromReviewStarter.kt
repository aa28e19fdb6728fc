/*
 * Declares how the review feature opens the gallery with the given start parameters.
 */
package ru.belnolor.review.navigation.starter

import android.content.Context
import ru.belnolor.gallery.navigation.params.GalleryStartParams

interface GalleryFromReviewStarter {

    fun start(context: Context, startParams: GalleryStartParams)
}

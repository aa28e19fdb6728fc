/*
 * A single implementation serves the widget, camera and review gallery starter contracts. They
 * share one start signature, so one method satisfies all three.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.camera.navigation.GalleryFromCameraStarter
import ru.belnolor.components.navigation.GalleryFromWidgetStarter
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.ui.GalleryHostActivity
import ru.belnolor.review.navigation.starter.GalleryFromReviewStarter

internal class GalleryStarter : GalleryFromWidgetStarter, GalleryFromCameraStarter, GalleryFromReviewStarter {

    /**
     * Params pass unchanged into the host activity intent.
     */
    override fun start(context: Context, params: GalleryStartParams) {
        val intent = GalleryHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}

/*
 * Carries out each camera destination on the hosting activity or the gallery starter.
 */
package ru.belnolor.camera.navigation

import android.app.Activity
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.util.android.extensions.openAppSettings

class CameraRouterImpl(
    private val activity: Activity,
    private val galleryStarter: GalleryStarter
) : CameraRouter {

    /**
     * This when is an expression over the sealed CameraPath, so a new subclass fails compilation
     * until it gets a branch here.
     */
    override fun accept(mode: CameraPath) =
        when (mode) {
            is CameraPath.Exit -> activity.finish()
            is CameraPath.AppSettings -> activity.openAppSettings()
            is CameraPath.GalleryPreviews -> galleryStarter.start(mode.params)
        }
}

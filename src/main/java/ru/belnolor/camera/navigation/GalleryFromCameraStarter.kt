/*
 * Contract for launching the gallery from the camera, given a Context and gallery start params.
 */
package ru.belnolor.camera.navigation

import android.content.Context
import ru.belnolor.gallery.navigation.params.GalleryStartParams

interface GalleryFromCameraStarter {

    fun start(context: Context, params: GalleryStartParams)
}

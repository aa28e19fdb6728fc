/*
 * Destinations the camera screen can request: gallery previews with start parameters, app
 * settings, or exit.
 */
package ru.belnolor.camera.navigation

import ru.belnolor.gallery.navigation.params.GalleryStartParams

sealed class CameraPath {
    data class GalleryPreviews(val params: GalleryStartParams) : CameraPath()

    object AppSettings : CameraPath()

    object Exit : CameraPath()
}

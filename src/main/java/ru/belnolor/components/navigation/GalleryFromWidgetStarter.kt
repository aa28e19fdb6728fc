/*
 * Declares a single operation that starts something from an Android Context using
 * GalleryStartParams.
 */
package ru.belnolor.components.navigation

import android.content.Context
import ru.belnolor.gallery.navigation.params.GalleryStartParams

interface GalleryFromWidgetStarter {

    fun start(context: Context, params: GalleryStartParams)
}

/*
 * Declares a contract that turns gallery start parameters into a Fragment to show.
 */
package ru.belnolor.search_car.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.gallery.navigation.params.GalleryStartParams

interface GalleryFromSearchCarBuilder {
    fun build(params: GalleryStartParams): Fragment
}

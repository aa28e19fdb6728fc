/*
 * Opens the gallery as a child fragment of the host fragment, inside the given container.
 */
package ru.belnolor.search_car.navigation.photo

import androidx.fragment.app.FragmentManager
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.search_car.navigation.GalleryFromSearchCarBuilder
import ru.belnolor.util.android.extensions.replaceFragment

internal class SearchCarByPhotoNavigationHelper(
    private val galleryFragmentBuilder: GalleryFromSearchCarBuilder,
    private val host: FragmentHost,
    private val containerId: Int
) {

    /**
     * Resolved through host on each access rather than stored in a field.
     */
    private val childFragmentManager: FragmentManager
        get() = host.fragment.childFragmentManager

    fun showGallery(
        startParams: GalleryStartParams
    ) {
        // Adds the gallery only when the container is empty, so repeated ShowGallery actions do
        // not stack copies; any fragment already there, gallery or not, blocks it.
        if (childFragmentManager.findFragmentById(containerId) == null) {
            childFragmentManager.replaceFragment(
                containerId,
                galleryFragmentBuilder.build(startParams)
            )
        }
    }
}

/*
 * Builds the fixed pair of gallery actions offered to the user, each with a title resolved through
 * the resource manager.
 */
package ru.belnolor.gallery.presentation.mapper

import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.resources.R
import ru.belnolor.util.domain.ResourceManager

internal class GalleryButtonsFactory(
    private val resourceManager: ResourceManager,
) {

    /**
     * Returns Keep first, then Retake tagged with a constant request code string; titles are
     * looked up again on every call.
     */
    fun buildActions(): List<GalleryStartParams.GalleryActions> {
        return listOf(
            GalleryStartParams.GalleryActions(
                actionId = GalleryStartParams.GalleryActionIds.Keep,
                title = resourceManager.getString(R.string.gallery_keepCurrent),
            ),
            GalleryStartParams.GalleryActions(
                actionId = GalleryStartParams.GalleryActionIds.Retake("GalleryRequestCode"),
                title = resourceManager.getString(R.string.gallery_retakeAll),
            ),
        )
    }
}

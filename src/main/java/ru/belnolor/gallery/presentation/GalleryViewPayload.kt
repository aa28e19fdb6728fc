/*
 * Carries the gallery's pager offset, photo data keyed by string, and the selected and scrolled
 * photos.
 */
package ru.belnolor.gallery.presentation

import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData

internal data class GalleryViewPayload(
    val pageOffset: Float,
    val photosData: Map<String, GalleryStartParams.PhotoData>,
    val selectedImage: GalleryPhotoUiData?,
    val scrolledImage: GalleryPhotoUiData?,
) {
    /**
     * Built once when the payload is constructed, in the map's key iteration order.
     */
    val photoKeys: List<String> = photosData.keys.toList()
}

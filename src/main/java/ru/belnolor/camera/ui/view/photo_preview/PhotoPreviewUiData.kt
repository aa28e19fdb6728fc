/*
 * Immutable holder for the photos the preview shows, with a shared instance that holds none.
 */
package ru.belnolor.camera.ui.view.photo_preview

import androidx.compose.runtime.Immutable
import ru.belnolor.camera.ui.view.photo_preview.photo.CameraPhotoUiData

@Immutable
data class PhotoPreviewUiData(
    val photos: List<CameraPhotoUiData>,
) {
    companion object {
        val empty = PhotoPreviewUiData(emptyList())
    }
}

/*
 * Builds the information toasts the gallery shows, each with a title string from the resource
 * manager and a drawable start icon. Only the minimum-photo toast tints its icon, using the accent
 * color, and picks its text as a plural by count; the other two use plain strings and the outline
 * info icon.
 */
package ru.belnolor.gallery.presentation.mapper

import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.gallery.R
import ru.belnolor.util.domain.ResourceManager

internal class GalleryToastFactory(
    private val resourceManager: ResourceManager,
) {
    /**
     * minPhotoCount selects which plural form of the minimum-photos message is used, following the
     * locale's quantity rules.
     */
    fun createMinPhotoToast(minPhotoCount: Int): ToastUiData {
        return ToastUiData.Information(
            iconStart = ComponentIcon.Image.Drawable(
                resId = R.drawable.ic_attention_circle_primary,
                tintColor = ColorParams(
                    resourceManager.getInt(R.color.accentColor)
                )
            ),
            title = resourceManager.getQuantityString(
                R.plurals.square_minimumNumberOfPhotos,
                minPhotoCount
            ),
        )
    }

    /**
     * No tint color is passed here, unlike the minimum-photo toast, and the icon matches the
     * photo-deleted toast.
     */
    fun createInfoToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.square_photoMustBeHigh),
            iconStart = ComponentIcon.Image.Drawable(
                resId = R.drawable.ic_info_circle_outline_24
            )
        )
    }

    /**
     * Shown after a photo is deleted, when the start params ask for it.
     */
    fun createPhotoDeletedToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.gallery_photoDeleted),
            iconStart = ComponentIcon.Image.Drawable(
                resId = R.drawable.ic_info_circle_outline_24
            )
        )
    }
}

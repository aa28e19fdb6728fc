/*
 * Builds information toasts for the camera screen, taking titles from resources and pairing each
 * title with its own leading icon.
 */
package ru.belnolor.camera.presentation.mapper

import ru.belnolor.camera.R
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.domain.ResourceManager

class BaseCameraToastFactory(
    private val resourceManager: ResourceManager,
) {

    /**
     * maxPhotoCount is the quantity that picks which plural form of the limit title is used.
     */
    fun createPhotoLimitToast(maxPhotoCount: Int): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getQuantityString(R.plurals.photoLimit, maxPhotoCount),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.photoLimitIcon)
        )
    }

    fun createInformationToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.informationTitle),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.informationIcon)
        )
    }
}

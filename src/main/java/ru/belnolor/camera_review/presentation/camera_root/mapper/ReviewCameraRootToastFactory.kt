/*
 * Builds the information toast shown when too few photos have been taken, with a title whose
 * plural form follows the required minimum count and an exit icon tinted in the primary foreground
 * color.
 */
package ru.belnolor.camera_review.presentation.camera_root.mapper

import ru.belnolor.camera_review.R
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.domain.ResourceManager

internal class ReviewCameraRootToastFactory(private val resourceManager: ResourceManager) {

    fun createMinPhotoToast(minPhotoCount: Int): ToastUiData {
        // The count is passed as the plural quantity, so for a minimum of 3 the resources pick the
        // form for 3.
        return ToastUiData.Information(
            title = resourceManager.getQuantityString2(
                R.plurals.camera_review_root_photos_toast_title,
                minPhotoCount
            ),
            iconStart = ComponentIcon.Image.Drawable(
                resId = R.drawable.ic_exit,
                tintColor = ColorParams(resourceManager.getInt(R.color.camera_tools_fg_primary))
            )
        )
    }
}

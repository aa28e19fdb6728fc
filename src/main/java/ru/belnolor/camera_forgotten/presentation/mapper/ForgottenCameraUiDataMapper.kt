/*
 * Turns start params into camera UI text through ResourceManager, building a title and subtitle
 * description and the action labels.
 */
package ru.belnolor.camera_forgotten.presentation.mapper

import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_forgotten.R
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.domain.ResourceManager

class ForgottenCameraUiDataMapper(
    private val resourceManager: ResourceManager
) {

    fun createDescription(
        maxPhotos: Int,
        isTitleVisible: Boolean,
    ): CameraDescriptionUiData {
        // A hidden title becomes an empty string rather than null, so CameraDescriptionUiData
        // always gets a title value.
        val title = if (isTitleVisible) {
            resourceManager.getString(R.string.forgotten_camera_title)
        } else ""
        // maxPhotos picks the plural form of the subtitle.
        val subtitle = resourceManager.getQuantityString(R.plurals.forgotten_camera_max_photos, maxPhotos)
        return CameraDescriptionUiData(
            title = title,
            subTitle = subtitle,
        )
    }

    fun createActions(): CameraActionUiData {
        val allowedData = resourceManager.getString(R.string.forgotten_camera_done).toCharSequenceString()
        // Only the first slot gets a label; the second is an empty CharSequenceString and the
        // third is null.
        return CameraActionUiData(
            allowedData,
            CharSequenceString(),
            null,
        )
    }
}

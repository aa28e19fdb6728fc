/*
 * Builds the helpdesk camera's description and action texts from string resources through
 * ResourceManager.
 */
package ru.belnolor.camera_helpdesk.presentation.mapper

import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_helpdesk.R
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.domain.ResourceManager

internal class HelpdeskUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * The subtitle's plural form is chosen by maxPhotos, so limits of 1 and 5 can select different
     * wording, depending on the locale's plural rules.
     */
    fun createDescription(maxPhotos: Int): CameraDescriptionUiData {
        return CameraDescriptionUiData(
            title = resourceManager.getString(R.string.camera_helpdesk_description),
            subTitle = resourceManager.getQuantityString(R.plurals.camera_helpdesk_description_hint, maxPhotos),
        )
    }

    /**
     * The action carries only a title. The subtitle is a default CharSequenceString and no icon is
     * set.
     */
    fun createActionData(): CameraActionUiData {
        return CameraActionUiData(
            title = resourceManager.getString(R.string.camera_helpdesk_action).toCharSequenceString(),
            subTitle = CharSequenceString(),
            icon = null,
        )
    }
}

/*
 * Turns an optional string resource id into ComponentText for camera registration screens.
 */
package ru.belnolor.camera_registration.presentation.common

import androidx.annotation.StringRes
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.domain.ResourceManager

class CameraRegistrationCommonUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    fun mapText(@StringRes textId: Int?): ComponentText {
        // A null or 0 id skips the lookup and yields empty text, so mapText(0) gives "".
        val text = textId
            ?.takeIf { it != 0 }
            ?.let { resourceManager.getString(it) }
            .orEmpty()

        return text.toComponentText()
    }
}

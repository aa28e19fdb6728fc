/*
 * Builds a fixed information toast from two string resources and a drawable icon. Each call reads
 * the strings through ResourceManager again and returns a new ToastUiData.Information, with the
 * first string as title and the second as subtitle.
 */
package ru.belnolor.rents_long.presentation.common.factory

import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.util.domain.ResourceManager

class CommonNotificationFactory(
    private val resourceManager: ResourceManager,
) {

    fun buildInformationToast(): ToastUiData {
        val title = resourceManager.getString(R.string.s0)
        val subtitle = resourceManager.getString(R.string.r0)
        val icon = ComponentIcon.Image.Drawable(R.drawable.t)
        return ToastUiData.Information(title, subtitle, icon)
    }
}

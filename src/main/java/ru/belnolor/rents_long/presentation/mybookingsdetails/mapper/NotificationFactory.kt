package ru.belnolor.rents_long.presentation.mybookingsdetails.mapper

import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.util.domain.ResourceManager

/**
 * Builds information toasts whose titles come either from string resources or from a message the
 * caller passes in. Every method except the default one goes through a shared private helper, so
 * those toasts all carry the same start icon.
 */
class NotificationFactory(private val resourceManager: ResourceManager) {

    private fun createInformationToast(title: String): ToastUiData {
        return ToastUiData.Information(
            title = title,
            iconStart = ComponentIcon.Image.Drawable(R.drawable.t),
        )
    }

    /**
     * Sets its own title and icon instead of using the shared helper, so it uses a different
     * drawable resource from the other toasts.
     */
    fun createDefaultToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.k),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.j),
        )
    }

    fun createToastWithFirstTitle(): ToastUiData {
        return createInformationToast(title = resourceManager.getString(R.string.l))
    }

    fun createToastWithSecondTitle(): ToastUiData {
        return createInformationToast(title = resourceManager.getString(R.string.m))
    }

    fun createMessageToast(message: String): ToastUiData {
        return createInformationToast(title = message)
    }
}

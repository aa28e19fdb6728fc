/*
 * Turns promo activation toast inputs into ToastUiData: notification blocks and SDUI toasts go
 * straight to ToastNotificationUiMapper, and failures are mapped either through it or to a
 * fallback information toast built from string resources via ResourceManager.
 */
package ru.belnolor.promocode.presentation.activation.mapper

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.components.R
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.util.domain.ResourceManager

internal class PromoActivationToastFactory(
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val resourceManager: ResourceManager,
) {

    /**
     * Builds the fallback toast for toastForError; the title's first character is upper-cased, so
     * "promo" becomes "Promo", and an empty string is returned unchanged because first() throws on
     * an empty string.
     */
    private fun getAlternativeToastData(): ToastUiData {
        val title = resourceManager.getString(R.string.J).let { str ->
            if (str.isEmpty()) str else str.first().uppercaseChar() + str.substring(1)
        }
        val message = resourceManager.getString(R.string.I)
        return ToastUiData.Information(title, message)
    }

    fun mapBlock(notification: ToastNotificationUiBlock): ToastUiData =
        toastNotificationUiMapper.toUiData(notification)

    fun mapSduiToast(notification: SduiToast): ToastUiData =
        toastNotificationUiMapper.toSduiToastUiData(notification)

    /**
     * A ModularErrorException whose error carries no notification yields null, so no toast is shown; any
     * other error falls back to the generic information toast.
     */
    fun toastForError(err: Throwable): ToastUiData? = when (err) {
        is ModularErrorException -> err.modularError.notification?.let { toastNotificationUiMapper.toUiData(it) }
        else -> getAlternativeToastData()
    }
}

/*
 * Builds the informational toast for the booking confirmation screen: its title is read from a
 * string resource through the ResourceManager, and its start icon is a drawable resource.
 */
package ru.belnolor.rents_long.presentation.booking.confirmation.mapper

import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.util.domain.ResourceManager

class BookingConfirmationNotificationFactory(
    private val resourceManager: ResourceManager
) {

    fun createToast(): ToastUiData =
        ToastUiData.Information(
            title = resourceManager.getString(R.string.l),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.t)
        )
}

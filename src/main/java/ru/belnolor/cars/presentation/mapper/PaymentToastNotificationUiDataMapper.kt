/*
 * Builds the payment information toast, taking its title from a string resource through the
 * injected ResourceManager and using a fixed payment drawable as its leading icon.
 */
package ru.belnolor.cars.presentation.mapper

import ru.belnolor.cars.R
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.domain.ResourceManager

class PaymentToastNotificationUiDataMapper(
    private val resourceManager: ResourceManager,
) {
    fun createToastUiData(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.payment_toast_title),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_payment_toast),
        )
    }
}

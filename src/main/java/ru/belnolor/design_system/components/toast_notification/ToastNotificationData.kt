package ru.belnolor.design_system.components.toast_notification

import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

/**
 *  Toast notification data
 *
 *  [style] - visual style data
 *  [title] - title data
 *  [subtitle] - subtitle data
 *  [iconStart] - start icon data
 *  [iconEnd] - end icon data
 *  [button] - action button data
 *  [enabled] - click state
 */
data class ToastNotificationData(
    val style: ToastNotificationStyle = ToastNotificationStyle.createStyle(),
    val title: ComponentText,
    val subtitle: ComponentText? = null,
    val iconStart: ComponentIcon.Image? = null,
    val iconEnd: ComponentIcon.Image? = null,
    val button: Chip32Data? = null,
    val enabled: Boolean = false
)

/*
 * Immutable description of one big list item: a required style and primary title, with every other
 * text, icon and badge optional and defaulting to null.
 */
package ru.belnolor.design_system.components.list_item_big

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

/**
 * iconPrimary is drawn in secondIcon and tinted by style.iconPrimary, while iconEnd is drawn in
 * firstIcon and tinted by style.iconEnd.
 */
data class ListItemBigData(
    val style: ListItemBigStyle,
    // Первая строка. Информация
    val titlePrimary: ComponentText,
    val subtitlePrimary: ComponentText? = null,
    val iconSubtitlePrimary: ComponentIcon.Image? = null,
    val badgesSubtitlePrimary: BadgeGroupUiData? = null,
    val counter: ComponentText? = null,
    // Первый элемент. Дополнительная информация
    val iconPrimary: ComponentIcon.Image? = null,
    val badge: BadgeNotificationData? = null,

    // Вторая строка. Информация
    val titleSecondary: ComponentText? = null,
    val subtitleSecondary: ComponentText? = null,
    val iconSecondary: ComponentIcon.Image? = null,

    // Второй элемент. Дополнительная информация
    val iconEnd: ComponentIcon.Image? = null,
)
